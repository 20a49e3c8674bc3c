package com.galvovex.product.net;

import android.util.Log;

import com.galvovex.product.core.network.client.RetrofitClient;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Blocking HTTP form posts over the app's one Retrofit setup; call it off the main thread.
 */
public class HttpClient {

    private static final String TAG = "HttpClient";

    public HttpClient() {
    }

    /**
     * Posts params to url as a form. Returns the body, or null on failure or a non-2xx status.
     */
    public String post(String url, List<NameValuePair> params) {
        HashMap<String, String> form = new HashMap<String, String>();
        for (NameValuePair pair : params) {
            form.put(pair.getName(), pair.getValue());
        }
        try {
            Response<String> response = RetrofitClient.post(url, form).execute();
            return response.isSuccess() ? response.body() : null;
        } catch (IOException e) {
            Log.i(TAG, "post " + url + " failed: " + e);
            return null;
        }
    }
}
