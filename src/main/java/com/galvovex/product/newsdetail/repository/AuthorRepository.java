/*
 * Builds GET URLs for an author's article count and paged article lists, sends each through the
 * shared NewsService asynchronously, and reports the response body text to a DataCallback. Each
 * request method assembles its query string by hand from the caller's base address, enqueues the
 * call and returns it, so the caller keeps a handle to cancel it. All three methods map outcomes
 * the same way: a successful response with a body gives onSuccess with the body text, an
 * unsuccessful response or a missing body gives onFail with an empty string, and a transport
 * failure gives onFail with the exception's text. The single instance is created lazily by
 * getInstance.
 */
package com.galvovex.product.newsdetail.repository;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheStore;
import com.galvovex.product.digital.callback.DataCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthorRepository {


    /**
     * Declared volatile so that, under the double-checked locking in getInstance, a thread that
     * reads a non-null reference also sees the fully constructed object.
     */
    private static volatile AuthorRepository instance;

    // 获取缓存的实例
    public CacheStore cache = CacheStore.get(ReaderApplication.appContext);


    private AuthorRepository() {

    }

    /**
     * The outer null check skips the lock once the instance exists; the inner one, taken under the
     * lock, stops two threads that both passed the outer check from each creating an instance.
     */
    public static AuthorRepository getInstance() {
        if (instance == null) {
            synchronized (AuthorRepository.class) {
                if (instance == null) {
                    instance = new AuthorRepository();
                }
            }
        }
        return instance;
    }

    /**
     * address is used as a plain prefix, so it must already end with whatever separator the
     * endpoint needs; for address "A/" and id "7" the URL is "A/authorCount?id=7". The id is
     * appended as given, with no URL encoding.
     */
    public Call getAuthorCount(String address, String id, final DataCallback callback) {
        Call call = null;
        StringBuffer sb = new StringBuffer();
        sb.append(address)
                .append("authorCount")
                .append("?")
                .append("id=").append(id)
        ;
        call = NewsService.getInstance().getAuthorCount(sb.toString());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A non-success status and a missing body both end in onFail with an empty
                // message, so callers cannot tell them apart; only onFailure passes a description.
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail("");
                    }
                } else {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("");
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
        return call;
    }



    /**
     * page is sent as the start parameter and the page size is fixed at 20; for address "A/", id
     * "7" and page 2 the URL is "A/authorArticles?id=7&start=2&count=20".
     */
    public Call getAuthorArticles(String address,String id,int page, final DataCallback callback) {
        Call call = null;

        StringBuffer sb = new StringBuffer();
        sb.append(address)
                .append("authorArticles")
                .append("?")
                .append("id=")
                .append(id)
                .append("&")
                .append("start=")
                .append(page)
                .append("&")
                .append("count=")
                .append(20);

        call = NewsService.getInstance().getAuthorArticles(sb.toString());

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail("");
                    }
                } else {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("");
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
        return call;
    }



    /**
     * Sends the same request as getAuthorArticles with lastFileId added, e.g.
     * "A/authorArticles?id=7&start=2&count=20&lastFileId=90", through the same getAuthorArticles
     * service method.
     */
    public Call getAuthorArticlesFrom(String address,String id,int page,int fileid, final DataCallback callback) {
        Call call = null;
        StringBuffer sb = new StringBuffer();
        sb.append(address)
                .append("authorArticles")
                .append("?")
                .append("id=")
                .append(id)
                .append("&")
                .append("start=")
                .append(page)
                .append("&")
                .append("count=")
                .append(20)
                .append("&")
                .append("lastFileId=")
                .append(fileid);


        call = NewsService.getInstance().getAuthorArticles(sb.toString());

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail("");
                    }
                } else {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("");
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
        return call;
    }
}
