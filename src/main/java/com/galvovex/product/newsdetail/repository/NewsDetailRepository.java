/*
 * Handles article-detail traffic: it loads article bodies with a CacheStore fallback, saves
 * article JSON to local files as a script, posts read events, and queries or changes discussion
 * counts, favourites, author follows and article statistics. Each network method builds a URL,
 * either by hand or as a path plus a parameter map given to NewsService, then enqueues the
 * Retrofit call and reports the body text through a DataCallback. loadNewsDetail delegates to
 * loadNewsDetailWithOptions, which may answer straight from cache. Both detail loaders write
 * successful bodies into the shared cache under a key that includes ReaderApplication.siteId, and
 * read that key back when the network call fails. The detail loaders report failure with null; the
 * other methods use an empty string or the exception text.
 */
package com.galvovex.product.newsdetail.repository;

import android.content.Context;
import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheStore;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.util.FileUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  正文操作流程
 */
public class NewsDetailRepository {


    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile NewsDetailRepository instance;

    /**
     * NewsDetailRepository constructor.
     */
    private NewsDetailRepository() {
    }

    // 获取缓存的实例
    public CacheStore cache = CacheStore.get(ReaderApplication.appContext);


    /**
     * The outer check avoids locking once the instance exists; the inner check under the lock
     * keeps racing threads from creating a second instance.
     */
    public static NewsDetailRepository getInstance() {
        if (instance == null) {
            synchronized (NewsDetailRepository.class) {
                if (instance == null) {
                    instance = new NewsDetailRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 加载新闻的详情
     * @param address address
     * @param newId newId
     * @param newsId newsId
     * @param callback callback
     */
    public Call loadNewsDetail(String address, int newId, int newsId, final DataCallback callback) {
        // Uses the normal article endpoint and always goes to the network, because passing false
        // for isCacheTimeOut_Valid turns off the early cache answer; cached text is used only if
        // the request fails in transport.
        return loadNewsDetailWithOptions(address, newId, newsId, callback, false, false);
    }

    /**
     *  请求新闻的详情
     * @param address       接口头部
     * @param newsId        新闻id
     * @param columnId      栏目id
     * @param callback      回调
     * @return              Call
     */
    public Call requestNewsDetail(String address, int newsId, int columnId, final DataCallback callback) {
        // onStart is signalled before the request is built, so the caller gets it even when the
        // request later fails.
        if (callback != null) {
            callback.onStart();
        }
        //文章内容接口
        String contentPath = address + "qaDetail?siteID=1&fileId=" + columnId;
        String contentCache = cache.getAsString("news_detail_" + newsId + "_"+columnId+"_siteID_" + ReaderApplication.siteId);
        if (contentCache != null && !"".equals(contentCache) && !"null".equalsIgnoreCase(contentCache) && callback != null) {
            // 缓存内容在此处不回调
        }
        Call call = NewsService.getInstance().get(contentPath);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Failures here pass null rather than an empty string, so a DataCallback used with
                // the detail loaders must accept a null message.
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                } else {
                    if (response.body() != null && response.body().toString() != null) {
                        // The key joins newsId, columnId and the site id, so newsId 3, columnId 5
                        // and site 1 give "news_detail_3_5_siteID_1"; loadNewsDetailWithOptions
                        // builds keys the same way from newId and newsId, so equal pairs share one
                        // entry. The body is stored with 604800 as the last argument.
                        cache.put("news_detail_" + newsId + "_"+columnId+"_siteID_" + ReaderApplication.siteId,
                                response.body().toString(), 604800);
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                // Only a transport failure falls back to the cache; an HTTP error status above
                // reports onFail(null) without reading the cache.
                String cacheData = cache.getAsString("news_detail_" + newsId + "_"+columnId+"_siteID_" + ReaderApplication.siteId);
                if ( callback != null && cacheData != null && cacheData.length() > 0) {
                    callback.onSuccess(cacheData);
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }
        });
        return call;
    }


    /**
     * 加载新闻的详情
     * @param address address
     * @param newId newId
     * @param newsId newsId
     * @param callback callback
     */
    public Call loadNewsDetailWithOptions(String address, int newId, int newsId, final DataCallback callback, boolean isPaper, boolean isCacheTimeOut_Valid) {
        if (callback != null) {
            callback.onStart();
        }
        Call call = null;
        // With newId 3, newsId 5 and site 1 the key is "news_detail_3_5_siteID_1"; the same text
        // is rebuilt inline in both callbacks below, so a change to the key format must be made in
        // all three places.
        String cacheKey = "news_detail_" + newId + "_"+newsId+"_siteID_" + ReaderApplication.siteId;
        String cacheData = cache.getAsString(cacheKey);
        // The cached text is returned early only when it is non-empty, is not the word "null" in
        // any letter case, a callback exists and the caller set isCacheTimeOut_Valid. On that path
        // the method returns null instead of a Call, so callers must handle a null return.
        if (cacheData != null && !"".equals(cacheData) && !"null".equalsIgnoreCase(cacheData) && callback != null && isCacheTimeOut_Valid) {
            callback.onSuccess(cacheData);
            return call;
        }

        String url;
        // isPaper selects the paper-article endpoint, which is keyed by newsId alone; otherwise
        // the article-content endpoint is used.
        if (isPaper) {
            url = buildPaperArticleUrl(address, newsId);
        } else {
            url = buildArticleContentUrl(address, newId, newsId);
        }
        // The request is created and enqueued only after the cache check, so no network traffic
        // happens when the early return is taken.
        call = NewsService.getInstance().get(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                } else {
                    if (response.body() != null && response.body().toString() != null) {
                        // Each successful body replaces the cache entry before the callback runs,
                        // so a later early return or failure fallback sees this body.
                        cache.put("news_detail_" + newId + "_"+newsId+"_siteID_" + ReaderApplication.siteId,
                                response.body().toString(), 604800);
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                // On transport failure any non-empty cached text is delivered through onSuccess,
                // so the callback cannot tell cached data from fresh data.
                String cacheData = cache.getAsString("news_detail_" + newId + "_"+newsId+"_siteID_" + ReaderApplication.siteId);
                if (callback != null && cacheData != null && cacheData.length() > 0) {
                    callback.onSuccess(cacheData);
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }

        });
        return call;
    }

    /**
     * 通过文章ID获取报纸文章内容
     *
     * @param address          接口地址
     * @param columnID         栏目ID
     * @return string
     */
    private  String buildPaperArticleUrl(String address,  int columnID) {
        // Builds address + "getPaperArticle?id=" + columnID, e.g. "A/getPaperArticle?id=5" for
        // address "A/" and columnID 5.
        String bodyContentUrl;
        bodyContentUrl = address + "getPaperArticle";
        StringBuffer param = new StringBuffer();
        param.append(bodyContentUrl).append("?")
                .append("id=").append(columnID);
        return param.toString();
    }


    /**
     * 通过文章ID获取文章内容，普通文章
     *
     * @param mediaApiPath 接口地址
     * @param columnID     栏目ID
     * @param articleID    文章ID
     * @return string
     */
    public static String buildArticleContentUrl(String mediaApiPath, int columnID, int articleID) {
        // For mediaApiPath "A/" and articleID 42 the result is "A/getArticleContent?articleId=42".
        String bodyContentUrl;
        bodyContentUrl = mediaApiPath + "getArticleContent";
        StringBuffer param = new StringBuffer();
        param.append(bodyContentUrl).append("?")
                .append("articleId=").append(articleID);
        return param.toString();
    }

    /**
     * 保存到本地
     *
     * @param articleJson 正文JSON
     * @param fileName    文件保存名称
     * @param filePath    文件保存路径
     */
    public  boolean saveArticleJson(String articleJson, Context context, String fileName, String filePath) {
        JSONObject jo = null;
        String str = null;
        try {
            // Parsing and re-serialising accepts only a JSON object. If parsing fails, nothing is
            // written and false is returned.
            jo = new JSONObject(articleJson);
            str = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Wraps the normalised JSON as a JavaScript assignment, so {"a":1} becomes var articleJson
        // ={"a":1}; and the saved file is a script that defines articleJson.
        String content = "var " + "articleJson" + " =" + str + ";";
        // String.getBytes() with no argument encodes with the platform default charset.
        byte[] data = content.getBytes();
        // True only when both the requested file and the fixed copy at
        // FounderReader/localClientTemplate/articleJson.js, which every call overwrites, are written.
        boolean saved = FileUtils.writeFile(context, filePath, fileName, data, FileUtils.defaultStorage());
        // Because the call comes before && saved, the second write still runs when the first one
        // failed.
        return FileUtils.writeFile(context, "FounderReader" + File.separator + "localClientTemplate",
                "articleJson.js", data, FileUtils.defaultStorage()) && saved;
    }

    /**
     * The userID and id go into the parameter map from buildEventParams, which is passed to
     * NewsService.postEvent with the URL from getEventUrl, not appended to the URL.
     */
    public Call postEvent(String userID,  String id, final DataCallback callback) {

        Call call = null;
        call = NewsService.getInstance().postEvent(getEventUrl(), buildEventParams(userID, id));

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
     * 上报数据URL
     *
     * @return string
     */
    public  String getEventUrl() {
        // The base address comes from the app_global_address string resource rather than from a
        // caller argument, so every event goes to that value followed by "event".
        Context cxt = ReaderApplication.getInstance();
        String mediaApiPath = cxt.getResources()
                .getString(R.string.app_global_address);
        mediaApiPath += "event";
        return mediaApiPath;
    }

    /**
     * 上报数据
     *
     * @param userID    用户ID
     * @param articleID 文章ID
     * @return map
     */
    public  HashMap buildEventParams(String userID,  String articleID) {
        HashMap<String, String> params = new HashMap<>();

        // Concatenating with "" turns a null articleID into the text "null"; the other values are
        // put as they are, so a null userID stays a null map value.
        params.put("id", "" + articleID);
        // type and eventType are fixed at "0" and "1" for every event.
        params.put("type", "0");
        params.put("eventType", "1");
        params.put("userID", userID);
        params.put("userOtherID", ReaderApplication.getInstance().userOtherId);
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        return params;
    }

    public Call getDiscussCount(String address,int newsId,int columnId, final DataCallback callback) {
        Call call = null;
        StringBuffer sb = new StringBuffer();
        // For address "A/", newsId 3, site 1 and columnId 5 the URL is
        // "A/discussCount?id=3&type=0&siteId=1&source=5"; the parameter is spelled siteId here,
        // while the other endpoints use siteID.
        sb.append(address)
                .append("discussCount")
                .append("?")
                .append("id=").append(newsId)
                .append("&")
                .append("type=").append(0)
                .append("&")
                .append("siteId=").append(ReaderApplication.siteId)
                .append("&")
                .append("source=").append(columnId)
        ;
        call = NewsService.getInstance().getDiscussCount(sb.toString());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    // Here and in the methods below, an HTTP error or a missing body gives
                    // onFail("") and a transport error gives the exception text.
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

    public Call toggleFavorite(String address, String userId, int siteId, String type_fav_news, int newsId, int cancel, final DataCallback callback) {
        Call call = null;
        StringBuffer sb = new StringBuffer();
        // cancel == 0 adds the favourite. Any other value cancels through favCancel with the extra
        // flag cancle=1, spelled as shown.
        if (cancel == 0) {
            sb.append(address)
                    .append("fav")
                    .append("?")
                    .append("userID=").append(userId)
                    .append("&")
                    .append("siteID=").append(siteId)
                    .append("&")
                    .append("type=").append(type_fav_news)
                    .append("&")
                    .append("articleID=").append(newsId)
            ;
        } else {
            sb.append(address)
                    .append("favCancel")
                    .append("?")
                    .append("userID=").append(userId)
                    .append("&")
                    .append("siteID=").append(siteId)
                    .append("&")
                    .append("type=").append(type_fav_news)
                    .append("&")
                    .append("articleID=").append(newsId)
                    .append("&")
                    .append("cancle=1")
            ;
        }
        Log.i("Collect","url:"+sb.toString());
        // Adding and cancelling both go through the same favorite service method; only the path
        // and the extra flag differ.
        call = NewsService.getInstance().favorite(sb.toString());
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

    //是否已收藏
    public Call checkFavorite(String address, String userId, int sourceId, int siteId, String type_fav_news, final DataCallback callback) {

        Call call = null;

        StringBuffer sb = new StringBuffer();
        // For address "A/", user "u", sourceId 3, site 1 and type "t" the URL is
        // "A/hasFav?userID=u&articleID=3&siteID=1&type=t"; it is sent through the same favorite
        // service method as toggleFavorite.
        sb.append(address)
                .append("hasFav")
                .append("?")
                .append("userID=").append(userId)
                .append("&")
                .append("articleID=").append(sourceId)
                .append("&")
                .append("siteID=").append(siteId)
                .append("&")
                .append("type=").append(type_fav_news)
        ;
        Log.i("checkcollection","url:"+sb.toString());
        call = NewsService.getInstance().favorite(sb.toString());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail("");
                    }
                } else {
                    if (response.body() != null && response.body().toString() != null) {
                        Log.i("checkcollection","result:"+response.body().toString());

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

    //查询是否关注该用户
    public Call checkAttention(String urlApi,  HashMap<String, String> params, final DataCallback dataCallback) {
        Call call = null;
        // The caller's params map goes to NewsService as given, and this method only appends
        // "isAttention" to urlApi; loadMyAuthors and cancelMyAuthor follow the same pattern with
        // "myAuthor" and "myAuthorCancel".
        String url = urlApi + "isAttention";
        call = NewsService.getInstance().isAttention(url, params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (dataCallback != null) {
                        dataCallback.onFail("");
                    }
                } else {
                    if (response.body() != null && response.body().toString() != null) {
                        if (dataCallback != null) {
                            dataCallback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (dataCallback != null) {
                            dataCallback.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                if (dataCallback != null) {
                    dataCallback.onFail(e.toString());
                }
            }
        });
        return call;
    }

    //我关注的投稿作者
    public Call loadMyAuthors(String urlApi,  HashMap<String, String> params, final DataCallback dataCallback) {
        Call call = null;
        String url = urlApi + "myAuthor";
        call = NewsService.getInstance().getMyAuthors(url, params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (dataCallback != null) {
                        dataCallback.onFail("");
                    }
                } else {
                    if (response.body() != null && response.body().toString() != null) {
                        if (dataCallback != null) {
                            dataCallback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (dataCallback != null) {
                            dataCallback.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                if (dataCallback != null) {
                    dataCallback.onFail(e.toString());
                }
            }
        });
        return call;
    }

    //取消关注作者
    public Call cancelMyAuthor(String urlApi,  HashMap<String, String> params, final DataCallback dataCallback) {
        Call call = null;
        String url = urlApi + "myAuthorCancel";
        call = NewsService.getInstance().cancelMyAuthor(url, params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (dataCallback != null) {
                        dataCallback.onFail("");
                    }
                } else {
                    if (response.body() != null && response.body().toString() != null) {
                        if (dataCallback != null) {
                            dataCallback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (dataCallback != null) {
                            dataCallback.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                if (dataCallback != null) {
                    dataCallback.onFail(e.toString());
                }
            }
        });
        return call;
    }

    //获取文章统计数
    public Call getCounts(int id, int source, DataCallback callback) {

        Call call = null;
        StringBuffer sb = new StringBuffer();
        // The base address is read from ReaderApplication's apiAddress rather than passed in; for
        // id 3, source 5 and site 1 the query part is "counts?id=3&source=5&siteID=1".
        sb.append(ReaderApplication.getInstance().apiAddress)
                .append("counts")
                .append("?id=")
                .append(id)
                .append("&source=")
                .append(source)
                .append("&siteID=")
                .append(ReaderApplication.siteId)
        ;
        call = NewsService.getInstance().get(sb.toString());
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
