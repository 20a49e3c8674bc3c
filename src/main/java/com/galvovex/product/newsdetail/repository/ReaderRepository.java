/*
 * Performs a GET on a URL the caller supplies, through NewsService, and hands the response body
 * text to a DataCallback, signalling onStart before the request. An unsuccessful response or a
 * missing body fails with the message "error", and a transport failure fails with the exception
 * text.
 */
package com.galvovex.product.newsdetail.repository;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheStore;
import com.galvovex.product.digital.callback.DataCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReaderRepository {


    private static volatile ReaderRepository instance;

    private ReaderRepository() {
    }

    // 获取缓存的实例
    public CacheStore cache = CacheStore.get(ReaderApplication.appContext);


    /**
     * The lock taken here is NewsDetailRepository's class object, so this method contends for the
     * same monitor as NewsDetailRepository.getInstance.
     */
    public static ReaderRepository getInstance() {
        if (instance == null) {
            synchronized (NewsDetailRepository.class) {
                if (instance == null) {
                    instance = new ReaderRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The Call is enqueued but not returned, so once started the request cannot be cancelled
     * through this method.
     */
    public void loadData(String url,final DataCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        NewsService.getInstance().get(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail("error");
                    }
                } else {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("error");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                if (callback != null) {
                    callback.onFail(e.toString());
                }
            }

        });
    }
}
