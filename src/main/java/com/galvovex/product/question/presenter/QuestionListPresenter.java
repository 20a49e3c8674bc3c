/*
 * Loads subject lists for one category, or the device's own subjects, into a QuestionListView, and
 * tracks which subjects the user follows. start and refresh load offset zero, loadMore loads from
 * a given offset, and each reply is parsed, its subIDs string rebuilds the followed-id set, and
 * rows are shown or appended. toggleFollow sends a subscribe or unsubscribe request based on the
 * button's current state and updates the set when the server answers "true". The followed-id set
 * is static, so it is shared by every presenter and by isLiked callers, and constructing a
 * presenter starts it empty.
 */
package com.galvovex.product.question.presenter;

import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;
import com.galvovex.product.question.view.QuestionListView;
import com.galvovex.product.question.network.QuestionRepository;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.FollowButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 问政---问单列表data
 */
public class QuestionListPresenter implements BasePresenter {

    private String logTag = "QAPresenterImpl";

    /**
     * Null means all categories; a non-null value selects the per-category URL in the repository.
     */
    QuestionTypeBean type;
    QuestionListView view;
    private boolean isLoadMore;
    private ReaderApplication app;
    // 是否加载device数据
    private boolean withDevice = false;
    private FollowButton followButton;

    /**
     * Static, so it is shared across all presenters and read by isLiked without an instance.
     */
    private static Set<Integer> likedIds;

    public QuestionListPresenter(QuestionTypeBean type, QuestionListView view, ReaderApplication application,
                                 boolean withDevice) {
        this.type = type;
        this.view = view;
        this.app = application;
        this.withDevice = withDevice;
        // Replaces the shared set, discarding followed ids gathered by any earlier presenter until
        // the next reply arrives.
        likedIds = new HashSet<Integer>();
    }

    @Override
    public void start() {
        view.showLoading();
        isLoadMore = false;
        loadQuestions(0);
    }


    public void loadMore(int lastID){
        // Stays true for later replies until start or refresh reset it, so a cached or late reply
        // after loadMore is appended too.
        isLoadMore = true;
        loadQuestions(lastID);
    }

    public void loadQuestions(int start) {
        // Read on every load, so a login or logout between pages changes the userID sent.
        final Account account = app.getAccountInfo();
        Log.i(logTag, logTag + "loadNewsListData--time");

        DataCallback callback = new DataCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                List<QuestionListBean> results = null;
                try {
                    if (!StringUtils.isBlank(json)) {
                        Type type = new TypeToken<QuestionListBean.QuestionResponse>() {
                        }.getType();

                        QuestionListBean.QuestionResponse responses = new Gson().fromJson(json, type);
                        if (responses != null) {
                            results = responses.list;
                            // 更新我的赞
                            loadLikedIds(responses.subIDs);
                        }
                    }
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage());
                    e.printStackTrace();
                }

                if (results != null) {
                    // e.g. start 40 and a full page of 20 rows give next offset 60; 13 rows give 0
                    // and no further paging.
                    int lastDocID = 0;

                    //返回20条时默认还有下一页
                    if (results.size() == 20) {
                        lastDocID = start + results.size();
                        // In device mode more pages are never offered, since that URL carries no
                        // offset.
                        if (!withDevice) {
                            view.updateLoadMore(true, lastDocID);
                        } else {
                            view.updateLoadMore(false, lastDocID);
                        }

                    } else {
                        view.updateLoadMore(false, lastDocID);
                    }

                    Log.i(logTag, logTag + "-loadNewsListData-thisLastdocID:" + lastDocID);
                    Log.i(logTag, logTag + "-loadNewsListData-isLoadMore:" + isLoadMore);

                    if (isLoadMore) {
                        //加载更多
                        view.appendQuestions(results);
                    } else {
                        view.showQuestions(results);
                        // Loading is hidden only when the list is replaced, not when a page is
                        // appended.
                        view.hideLoading();
                    }
                } else {
                    onFail(null);
                }
            }

            @Override
            public void onFail(String error) {
                view.hideLoading();
                view.showError("");
            }
        };

        // "0" is sent as the user id when nobody is logged in.
        String userId = "0";
        if (account != null) {
            userId = account.getMember().getUserid();
        }
        // withDevice chooses the device-based request; type is passed but not part of that URL.
        if (withDevice) {
            QuestionRepository.getInstance().loadMySubjects(app.baseUrl, ReaderApplication.siteId,
                    start, 20, callback, type, userId, app.device);
        } else {
            QuestionRepository.getInstance().loadSubjects(app.baseUrl, ReaderApplication.siteId,
                    start, 20, callback, type, userId);
        }

    }

    /**
     * 刷新
     */
    public void refresh() {
        isLoadMore = false;
        loadQuestions(0);
    }


    /**
     * 获得问单分类列表
     */
    public void loadQuestionTypes() {
        DataCallback callback = new DataCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                List<QuestionTypeBean> results = null;
                try {
                    if (!StringUtils.isBlank(json)) {
                        Type type = new TypeToken<ArrayList<QuestionTypeBean>>() {
                        }.getType();
                        // Expects a JSON array of categories.
                        results = new Gson().fromJson(json, type);
                    }
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage());
                    e.printStackTrace();
                }

                // A blank or unparsable reply is dropped silently; no error is shown, unlike a
                // network failure.
                if (results != null) {
                    view.showQuestionTypes(results);
                }
            }

            @Override
            public void onFail(String error) {
                view.hideLoading();
                view.showError("");
            }
        };

        QuestionRepository.getInstance().loadCategories(app.baseUrl, ReaderApplication.siteId, callback);
    }

    /**
     * 切换点赞状态（订阅）
     */
    public void toggleFollow(final QuestionListBean item, Account account, final FollowButton button) {

        // Captured before onStart sets the button to 1, so a failed or refused request can restore
        // the earlier state.
        final int state = button.getState();

        DataCallback callback = new DataCallback<String>() {

            @Override
            public void onStart() {
                // State 1 marks a request in flight; toggleFollow sends nothing while the button
                // is in it.
                button.setState(1);
            }

            @Override
            public void onSuccess(String data) {

                // e.g. from state 0 a "true" reply adds the id and shows 2; from 2 a "true" reply
                // removes it and shows 0; any other reply restores the captured state.
                if (state == 0) {
                    if (data.equals("true")) {
                        updateLikedIds(item, true);
                        button.setState(2);
                    } else {
                        button.setState(state);
                    }
                } else {
                    if (data.equals("true")) {
                        updateLikedIds(item, false);
                        button.setState(0);
                    } else {
                        button.setState(state);
                    }
                }

            }

            @Override
            public void onFail(String error) {
                button.setState(state);
            }
        };

        HashMap params = new HashMap();
        params.put("siteID", "" + ReaderApplication.siteId);
        // The item's file id is both the request id and the value kept in likedIds.
        params.put("id", "" + item.getFileId());

        params.put("type", "3");
        params.put("longitude", "0");
        params.put("latitude", "0");
        params.put("location", "");

        params.put("userID", account.getMember().getUserid());
        params.put("userName", account.getMember().getNickname());
        params.put("device", app.device);

        // State 2 unsubscribes and state 0 subscribes; in state 1 no request is made and no
        // callback runs.
        if (button.getState() == 2) {
            QuestionRepository.getInstance().unsubscribeTopic(app.baseUrl, params, callback);
        } else if (button.getState() == 0) {
            QuestionRepository.getInstance().subscribeTopic(app.baseUrl, params, callback);
        }

    }

    /**
     * 更新本地已订阅的问单id
     */
    public static void updateLikedIds(QuestionListBean item, boolean isAdd) {
        // Created lazily because these static methods can run before any presenter has been
        // constructed.
        if (likedIds == null) {
            likedIds = new HashSet<Integer>();
        }
        if (isAdd) {
            likedIds.add(item.getFileId());
        } else {
            likedIds.remove(item.getFileId());
        }
    }

    /**
     * eg: subIDs
     */
    public static void loadLikedIds(String subIDs) {
        if (likedIds == null) {
            likedIds = new HashSet<Integer>();
        }
        // Cleared first, so a blank subIDs leaves no followed ids.
        likedIds.clear();

        if (!StringUtils.isBlank(subIDs)) {
            try {
                String[] ids = subIDs.split(",");
                for (String id : ids) {
                    // e.g. "12,34" gives {12, 34}; "12,x,34" stops at x and keeps only {12}, and
                    // an entry with surrounding spaces also fails to parse.
                    likedIds.add(Integer.valueOf(id));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setFollowButton(FollowButton followButton) {
        this.followButton = followButton;
    }

    /**
     * 订阅
     */
    public static boolean isLiked(int docid) {
        // False before any list has loaded or when the set has been cleared.
        return likedIds != null && likedIds.contains(docid);
    }
}
