/*
 * A lazily created singleton that forwards question requests to RetrofitClient. The one-argument
 * fetch issues a GET of the full URL, and the two-argument fetch posts params to it; both hand
 * back the Call<String> for the caller to run.
 */
package com.galvovex.product.question.network;

import com.galvovex.product.core.network.client.RetrofitClient;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Question requests: GET of a full URL, or a form POST with params.
 */
public class QuestionService {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile QuestionService instance;

    private QuestionService() {
    }

    public static QuestionService getInstance() {
        if (instance == null) {
            synchronized (QuestionService.class) {
                if (instance == null) {
                    instance = new QuestionService();
                }
            }
        }
        return instance;
    }

    public Call<String> fetch(String url) {
        return RetrofitClient.get(url);
    }

    public Call<String> fetch(String url, HashMap<String, String> params) {
        return RetrofitClient.post(url, params);
    }
}
