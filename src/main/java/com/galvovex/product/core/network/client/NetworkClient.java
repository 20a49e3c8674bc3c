/*
 * A lazily created singleton that runs form POSTs through RetrofitClient and turns each Retrofit
 * result into one DataCallback outcome. Every step checks the callback, so a null callback just
 * fires the request.
 */
package com.galvovex.product.core.network.client;

import com.galvovex.product.digital.callback.DataCallback;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asynchronous requests that report through a DataCallback.
 */
public class NetworkClient {

    private static volatile NetworkClient instance;

    private NetworkClient() {
    }

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    // The volatile field and the second null check under the lock keep concurrent
                    // first calls from creating two instances.
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    /**
     * Form POST of params to url. onStart is called at once; then onSuccess(body) or
     * onFail(message) on the main thread. A null callback is allowed.
     */
    public void post(String url, HashMap<String, String> params, final DataCallback<String> callback) {
        if (callback != null) {
            // Runs on the caller's thread before the request is queued.
            callback.onStart();
        }
        RetrofitClient.post(url, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback == null) {
                    return;
                }
                // Needs a 2xx status and a body. A 404 gives onFail("HTTP 404"), and a 200 with no
                // body gives onFail("HTTP 200").
                if (response != null && response.isSuccess() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFail(response == null ? "" : "HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    // Network and conversion errors end here. The message is the throwable's class
                    // name plus its message.
                    callback.onFail(t.toString());
                }
            }
        });
    }
}
