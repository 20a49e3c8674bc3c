/*
 * Shows one subject's answers in a plain list and acts as the view handed to QAListPresenter. The
 * presenter is built from the "subjectId" and "mode" arguments and started once every view field
 * is set. Its results arrive through showQuestions, which replaces the rows, or appendQuestions,
 * which adds to them. updateLoadMore stores the id that the next page starts from, and the "more"
 * button sends that id back to the presenter, so the pages chain through nextStart.
 */
package com.galvovex.product.question.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.presenter.QAListPresenter;
import com.galvovex.product.util.ToastUtil;

import java.util.List;

/**
 * Answer list of one subject, the view of QAListPresenter. Arguments: "subjectId", "mode" (0 hot,
 * 1 latest).
 */
public class QAListFragment extends Fragment {
    private QAListPresenter presenter;
    private ArrayAdapter<QuestionAnwserBean> adapter;
    private SwipeRefreshLayout loadingView;
    private Button moreView;
    private int nextStart;

    public static QAListFragment newInstance(int subjectId, int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("subjectId", subjectId);
        bundle.putInt("mode", mode);
        QAListFragment fragment = new QAListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_list, container, false);
        loadingView = (SwipeRefreshLayout) view.findViewById(R.id.question_refresh);
        // Pull to refresh is turned off; the layout only serves as a loading spinner through
        // setRefreshing.
        loadingView.setEnabled(false);
        moreView = (Button) view.findViewById(R.id.question_more);
        // Each row shows the answer bean's toString: the question, then "答：" and the answer once
        // there is one.
        adapter = new ArrayAdapter<QuestionAnwserBean>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.question_list)).setAdapter(adapter);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the id saved by the last updateLoadMore; before any update the field is
                // still 0.
                presenter.loadQuestions(nextStart, nextStart, 0);
            }
        });
        // Made after every view field is assigned, so any view call the presenter makes from
        // start() finds them set.
        presenter = new QAListPresenter(getArguments().getInt("subjectId"), getArguments().getInt("mode"),
                this, ReaderApplication.getInstance());
        presenter.start();
        return view;
    }

    public void showLoading() {
        loadingView.setRefreshing(true);
    }

    public void hideLoading() {
        loadingView.setRefreshing(false);
    }

    public void showError(String error) {
        // Always shows the fixed network_error text; the error string passed in is not displayed.
        ToastUtil.show(getActivity(), ReaderApplication.getInstance().getString(R.string.network_error));
    }

    /**
     * lastDocId is the id the next page starts from.
     */
    public void updateLoadMore(boolean hasMore, int lastDocId) {
        nextStart = lastDocId;
        // GONE rather than INVISIBLE, so the button takes no space once there are no more pages.
        moreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    public void showQuestions(List<QuestionAnwserBean> questions) {
        // Clearing first makes this a full replace, unlike appendQuestions, which keeps the rows
        // already shown.
        adapter.clear();
        adapter.addAll(questions);
    }

    public void appendQuestions(List<QuestionAnwserBean> questions) {
        adapter.addAll(questions);
    }
}
