/*
 * Submits a user's question on a subject and reports the outcome to the detail activity.
 * buildCommentParams assembles the form map, submitComment posts it through NetworkClient to the
 * address from getSubmitUrl, and the activity's loading indicator is shown on start and hidden
 * after either success or failure.
 */
package com.galvovex.product.question.presenter;

import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 问单详情page---提交问题接口
 */
public class QuestionDetailPresenter implements BasePresenter {
    private static final String logTag = QuestionDetailPresenter.class.getSimpleName();
    private QuestionDetailActivity activity;

    public QuestionDetailPresenter(QuestionDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void start() {

    }


    /**
     * 提交评论
     */
    public void submitComment(HashMap params) {
        // params is expected to come from buildCommentParams.
        NetworkClient.getInstance().post(getSubmitUrl(), params,
                new DataCallback<String>() {
                    @Override
                    public void onStart() {
                        activity.showLoading();
                    }

                    @Override
                    public void onSuccess(String data) {

                        // Only a body of exactly "true" counts as accepted; any other text,
                        // including "True" or JSON, is reported as a failed submission.
                        if (data != null && data.equals("true")) {
                            activity.onCommentResult(true);
                        } else {
                            activity.onCommentResult(false);
                        }

                        // The result is delivered before the loader is hidden, on both success and
                        // failure.
                        activity.hideLoading();
                        Log.i(logTag, logTag + "-commintComment-onSuccess-" + data);
                    }

                    @Override
                    public void onFail(String error) {
                        Log.i(logTag, logTag + "-commintComment-onFail-" + error);

                        activity.onCommentResult(false);
                        activity.hideLoading();
                    }
                });
    }

    //提交评论
    public String getSubmitUrl() {
        // The host comes from the app_global_address string resource, not from the application's
        // baseUrl used by QuestionRepository.
        String url = ReaderApplication.getInstance().getResources()
                .getString(R.string.app_global_address) + "ask";
        return url;
    }

    //填充评论数据
    public HashMap buildCommentParams(Account account, String question, String subjectId,
                                      String device, String topic) {
        HashMap params = new HashMap();
        params.put("siteID", "" + ReaderApplication.siteId);
        // With no account, userID, userName and pic are omitted entirely and only site, question,
        // subject, topic and device are sent.
        if(account!=null){
            params.put("userID", account.getMember().getUserid());
            params.put("userName", account.getMember().getNickname());
            params.put("pic",account.getMember().getHead());
        }


        // Values are stored as given; a raw HashMap accepts null, so a null question or topic is
        // placed in the map unchanged.
        params.put("question", question);

        params.put("subjectID", subjectId);
        params.put("topic", topic);

        params.put("device", device);

        return params;
    }

}
