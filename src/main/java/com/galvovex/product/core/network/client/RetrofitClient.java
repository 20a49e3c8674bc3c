package com.galvovex.product.core.network.client;

import com.galvovex.product.ReaderApplication;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The one Retrofit/OkHttp setup every service shares. Calls take full URLs and give the body as
 * a String; on Android, enqueue calls back on the main thread.
 */
public final class RetrofitClient {

    /** HTTP methods, each with the full URL. */
    interface StringApi {
        @GET
        Call<String> get(@Url String url);

        @FormUrlEncoded
        @POST
        Call<String> post(@Url String url, @FieldMap Map<String, String> fields);
    }

    private static volatile StringApi api;

    private RetrofitClient() {
    }

    /** GET of a full URL. */
    public static Call<String> get(String url) {
        return api().get(url);
    }

    /** Form POST (UTF-8, URL-encoded) of a full URL; null keys and values are left out. */
    public static Call<String> post(String url, Map<?, ?> params) {
        Map<String, String> fields = new HashMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    fields.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        return api().post(url, fields);
    }

    private static StringApi api() {
        if (api == null) {
            synchronized (RetrofitClient.class) {
                if (api == null) {
                    api = new Retrofit.Builder()
                            .baseUrl(ReaderApplication.getInstance().apiUrl)
                            .client(new OkHttpClient())
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .build()
                            .create(StringApi.class);
                }
            }
        }
        return api;
    }
}
