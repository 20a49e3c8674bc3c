/*
 * Drives a fragment's answer list for one subject, choosing the hot or latest feed by mode and
 * paging by the file id of the last answer received. start requests the first page; loadQuestions
 * parses each reply, posts the answer count over EventBus, and either replaces or appends rows
 * depending on whether a non-zero cursor was passed. Because the repository replays a cached first
 * page before the network reply, showQuestions can run twice for one first load, once with cached
 * text and once with fresh data.
 */
package com.galvovex.product.question.presenter;

import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.memberCenter.network.event.CommentCountEvent;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.network.QuestionRepository;
import com.galvovex.product.question.ui.QAListFragment;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class QAListPresenter implements BasePresenter {
    QAListFragment view;
    int subjectId, mode;//mode  0-热门，1-最新
    private String logTag = "QAPresenterImpl";
    /**
     * Paging cursor: the file id of the last answer received, sent as the start of the next
     * request.
     */
    private int lastDocId;
    private boolean isLoadMore;
    private ReaderApplication app;
    private int answerCount = 0;

    public QAListPresenter(int subjectId, int mode, QAListFragment view, ReaderApplication app) {
        this.subjectId = subjectId;
        this.mode = mode;
        this.view = view;
        this.app = app;
    }

    @Override
    public void start() {
        view.showLoading();
        isLoadMore = false;
        // Cursor 0 asks for the first page, the only one the repository replays from cache.
        loadQuestions(0, 0, 0);
    }

    public void loadQuestions(int start, int thisLastdocID, int volume) {

        Log.i(logTag, logTag + "loadNewsListData--time");

        //算上上返回的lastDocID
        lastDocId = thisLastdocID;
        // e.g. cursor 0 replaces the list, while cursor 153 appends the rows returned to the
        // existing ones.
        isLoadMore = thisLastdocID > 0;

        DataCallback callback = new DataCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                List<QuestionAnwserBean> results = null;
                try {
                    if (!StringUtils.isBlank(json)) {
                        QuestionAnwserBean.QuestionAnwserResponse responses = new Gson()
                                .fromJson(json, QuestionAnwserBean.QuestionAnwserResponse.class);
                        if (responses != null) {
                            // Posted on every parsed reply, including a cached replay, so
                            // subscribers can get two events for one load.
                            answerCount = responses.countAnswer;//评论数量
                            results = responses.list;
                            EventBus.getDefault().post(new CommentCountEvent(answerCount,responses.main));//发送事件
                        }
                    }
                } catch (Exception e) {
                    Log.i(logTag, e.getMessage());
                    e.printStackTrace();
                }

                if (results != null) {
                    //更新 lastDocId
                    if (results.size() > 0) {
                        QuestionAnwserBean last = results.get(results.size() - 1);
                        // e.g. if the last answer has file id 153, the fragment is told 153 and
                        // the next loadQuestions call sends start=153.
                        lastDocId = last.getFileId();

                        view.updateLoadMore(true, lastDocId);
                    } else {
                        // An empty page switches load-more off and keeps the previous cursor.
                        view.updateLoadMore(false, lastDocId);
                    }

                    Log.i(logTag, logTag + "-loadNewsListData-thisLastdocID:" + lastDocId);
                    Log.i(logTag, logTag + "-loadNewsListData-isLoadMore:" + isLoadMore);
                    if (isLoadMore) {
                        // 加载更多
                        view.appendQuestions(results);
                    } else {
                        view.showQuestions(results);
                        // Loading is hidden only on the replace path; appended pages leave the
                        // indicator alone.
                        view.hideLoading();
                    }
                } else {
                    // Blank text, a parse error, a null response or a missing list all end here
                    // and show the generic error.
                    onFail(null);
                }
            }

            @Override
            public void onFail(String error) {
                view.hideLoading();
                view.showError("");
            }

        };

        // 请求的起始位置使用传入的lastDocID
        if (mode == 0) {
            // Twenty items per request; the cursor, not a row offset, is passed as start.
            QuestionRepository.getInstance().loadHotQuestionList(app.baseUrl, ReaderApplication.siteId, subjectId, thisLastdocID, 20, callback);
        } else {
            QuestionRepository.getInstance().loadQuestionList(app.baseUrl, ReaderApplication.siteId, subjectId, thisLastdocID, 20, callback);
        }
    }

}
