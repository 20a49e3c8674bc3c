package com.galvovex.product.newsdetail.repository;

import com.galvovex.product.core.network.client.RetrofitClient;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Article, author and event requests. Every method takes a full URL; the body comes as a String.
 */
public class NewsService {

    private static volatile NewsService instance;

    private NewsService() {
    }

    public static NewsService getInstance() {
        if (instance == null) {
            synchronized (NewsService.class) {
                if (instance == null) {
                    instance = new NewsService();
                }
            }
        }
        return instance;
    }

    public Call<String> get(String url) {
        return RetrofitClient.get(url);
    }

    public Call<String> getAuthorCount(String url) {
        return RetrofitClient.get(url);
    }

    public Call<String> getAuthorArticles(String url) {
        return RetrofitClient.get(url);
    }

    public Call<String> getDiscussCount(String url) {
        return RetrofitClient.get(url);
    }

    /** Used for adding, cancelling and checking a favourite; the URL says which. */
    public Call<String> favorite(String url) {
        return RetrofitClient.get(url);
    }

    public Call<String> isAttention(String url, HashMap<String, String> params) {
        return RetrofitClient.post(url, params);
    }

    public Call<String> getMyAuthors(String url, HashMap<String, String> params) {
        return RetrofitClient.post(url, params);
    }

    public Call<String> cancelMyAuthor(String url, HashMap<String, String> params) {
        return RetrofitClient.post(url, params);
    }

    /** Posts a points/read event; null values (e.g. no user) are left out. */
    public Call<String> postEvent(String url, HashMap<String, String> params) {
        return RetrofitClient.post(url, params);
    }
}
