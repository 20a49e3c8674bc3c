/*
 * Lists question subjects under a row of category buttons, acting as the QuestionListView of a
 * QuestionListPresenter. The first load passes null for all categories, and each category tap
 * builds a new presenter for that category. That presenter is also handed to the adapter, so
 * follow taps go through the same one. The fragment owns the questions list that the adapter
 * reads: showQuestions clears it, appendQuestions adds to it, and both then notify the adapter.
 * Refresh and "more" go to the current presenter, and "more" starts at the number of rows already
 * shown.
 */
package com.galvovex.product.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;
import com.galvovex.product.question.presenter.QuestionListPresenter;
import com.galvovex.product.question.ui.adapter.QuestionRecommendAdapter;
import com.galvovex.product.question.view.QuestionListView;
import com.galvovex.product.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Question subjects column (style 107): the categories, the subjects with their follow buttons,
 * pull to refresh and "more".
 */
public class QuestionColumnListFragment extends Fragment implements QuestionListView,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ReaderApplication app;
    private QuestionListPresenter presenter;
    /**
     * Shared by reference with the adapter, so a change here appears only after
     * notifyDataSetChanged.
     */
    private ArrayList<QuestionListBean> questions = new ArrayList<QuestionListBean>();
    private QuestionRecommendAdapter adapter;
    private LinearLayout typesView;
    private SwipeRefreshLayout refreshView;
    private Button moreView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_list, container, false);
        app = ReaderApplication.getInstance();
        typesView = (LinearLayout) view.findViewById(R.id.question_types);
        refreshView = (SwipeRefreshLayout) view.findViewById(R.id.question_refresh);
        moreView = (Button) view.findViewById(R.id.question_more);
        ListView listView = (ListView) view.findViewById(R.id.question_list);
        adapter = new QuestionRecommendAdapter(getActivity(), questions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshView.setOnRefreshListener(this);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 起始位置是已显示的条数
                presenter.loadMore(questions.size());
            }
        });
        // Must come before loadQuestionTypes, because load is what first assigns presenter.
        load(null);
        presenter.loadQuestionTypes();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The position indexes questions directly, because the adapter's rows are this same list
        // in the same order.
        QuestionListBean item = questions.get(position);
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        intent.putExtra("subjectId", item.getFileId());
        intent.putExtra("title", item.getTitle());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    // 按分类（null 为全部）加载
    private void load(QuestionTypeBean type) {
        // The previous presenter is dropped. Pointing the adapter at the new one keeps follow taps
        // from building a presenter of their own.
        presenter = new QuestionListPresenter(type, this, app, false);
        adapter.setPresenter(presenter);
        presenter.start();
    }

    @Override
    public void showLoading() {
        refreshView.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        refreshView.setRefreshing(false);
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(getActivity(), app.getString(R.string.network_error));
    }

    @Override
    public void showQuestions(List<QuestionListBean> list) {
        // Delegating to appendQuestions means both paths end with the adapter being notified.
        questions.clear();
        appendQuestions(list);
    }

    @Override
    public void appendQuestions(List<QuestionListBean> list) {
        questions.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showQuestionTypes(List<QuestionTypeBean> types) {
        // 缓存和网络各回调一次，先清空
        typesView.removeAllViews();
        // Copied, so the leading null entry is not inserted into the caller's list.
        List<QuestionTypeBean> all = new ArrayList<QuestionTypeBean>(types);
        // The null at index 0 gives a first button, "全部", whose tap loads all categories through
        // load(null).
        all.add(0, null);
        for (final QuestionTypeBean type : all) {
            Button button = new Button(getActivity());
            button.setText(type == null ? "全部" : type.getCatName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load(type);
                }
            });
            typesView.addView(button);
        }
    }

    @Override
    public void updateLoadMore(boolean hasMore, int lastId) {
        // lastId is ignored here, because "more" uses questions.size() as its start instead.
        moreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }
}
