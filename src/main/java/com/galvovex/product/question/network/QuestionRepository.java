/*
 * Fetches question-and-answer data over HTTP through one shared repository instance and hands each
 * result to a DataCallback. The list and category loaders build a URL, call onStart, replay any
 * cached body stored under that same URL, then queue a request through QuestionService and write
 * each successful body back under the URL. The URL string is therefore the cache key, and its
 * query parameters decide which entries are distinct. The subscribe and unsubscribe calls send a
 * parameter map and bypass the cache. The subscription and my-question loaders go through
 * MemberCenterService, build their URL from the application's apiUrl, parse the reply into bean
 * lists themselves and deliver those lists instead of raw text.
 */
package com.galvovex.product.question.network;

import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.core.cache.CacheStore;
import com.galvovex.product.memberCenter.network.MemberCenterService;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;
import com.galvovex.product.util.JsonUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 问政互动page仓库
 */
public class QuestionRepository {


    /**
     * Keyed by full request URL; read before a list or category request and overwritten after each
     * successful one, so a failed request leaves the previous entry in place.
     */
    public CacheStore cache;

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance, not a partly initialised one.
     */
    private static volatile QuestionRepository instance;

    // private constructor : singleton access
    private QuestionRepository() {
        // Bound to the application context rather than a screen, so cached entries are shared by
        // every caller of the singleton.
        cache = CacheStore.get(ReaderApplication.appContext);
    }

    public static QuestionRepository getInstance() {
        // The outer check skips locking once the instance exists; only the very first calls pay
        // for synchronization.
        if (instance == null) {
            synchronized (QuestionRepository.class) {
                // Re-checked under the lock because two threads can both pass the outer check;
                // without this, each would build its own repository and cache handle.
                if (instance == null) {
                    instance = new QuestionRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取问单列表
     */
    public void loadQuestionList(String baseUrl, int siteID, int subjectID, int start, final int count,
                                 final DataCallback callback) {
        // Also the cache key, e.g. base B, siteID 1, subjectID 7, start 0, count 20 gives B +
        // "questionList?siteID=1&subjectID=7&start=0&count=20".
        final String url = buildQuestionListUrl(baseUrl, siteID, subjectID, start, count);

        // 提前执行
        if (callback != null) {
            // Fired before the cache replay, so a listener is told a load began before any data
            // arrives.
            callback.onStart();
        }

        // 优先从缓存读取（只读第一页，"更多"追加的页不重复）
        String json = start == 0 ? cache.getAsString(url) : null;
        // A cached copy of a first page is delivered first, unless it is empty or the literal text
        // "null". The network result follows, so onSuccess can fire twice for one load: first
        // synchronously from the cache, then later from the response.
        if (json != null && !"null".equalsIgnoreCase(json) && json.length() > 0) {
            if (callback != null) {
                callback.onSuccess(json);
            }
        }

        // onStart fires a second time here, just before the request is queued, so a listener sees
        // two starts per load.
        if (callback != null) {
            callback.onStart();
        }
        // enqueue returns at once; onResponse or onFailure run later on Retrofit's callback
        // executor, after this method has returned.
        Call<String> http = QuestionService.getInstance().fetch(url);
        http.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any non-successful HTTP status falls to the else branch and is reported as
                // onFail(null); the status and body are not passed on.
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // Only a successful non-null body replaces the cached copy, so the next
                        // page-0 call replays the most recent good reply.
                        cache.put(url, response.body().toString());
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport errors such as no connection or a timeout also end in onFail(null);
                // the Throwable is dropped.
                if (callback != null) {
                    callback.onFail(null);
                }
            }

        });

    }

    /**
     * 获取热点问单
     *
     * @param baseUrl   基础域名地址
     * @param siteID    站点id
     * @param subjectID 问单id
     * @param start     开始条数
     * @param count     获取条数
     */
    public void loadHotQuestionList(String baseUrl, int siteID, int subjectID, int start, final int count,
                                    final DataCallback callback) {
        // Same flow as loadQuestionList; only the path differs (questionListHot), so hot and
        // latest lists keep separate cache entries even for identical parameters.
        final String url = buildHotQuestionListUrl(baseUrl, siteID, subjectID, start, count);
        // 提前执行
        if (callback != null) {
            callback.onStart();
        }

        //优先从缓存读取
        String json = start == 0 ? cache.getAsString(url) : null;

        // A cached hot list is replayed only for start 0, the same page-0 rule as
        // loadQuestionList.
        if (json != null && !"null".equalsIgnoreCase(json) && json.length() > 0) {
            if (callback != null) {
                callback.onSuccess(json);
            }
        }

        if (callback != null) {
            callback.onStart();
        }

        Call<String> http = QuestionService.getInstance().fetch(url);
        http.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // The cache entry is refreshed for every page, but only the page-0 entry
                        // is ever read back by this method.
                        cache.put(url, response.body().toString());
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * 获取问政互动---问单列表
     */
    public void loadSubjects(String baseUrl, int siteID, int start, final int count, final DataCallback callback,
                             QuestionTypeBean type, String userid) {
        final String url;

        // A null type selects the plain subjectList URL; a non-null type adds its catID under
        // subjectListWithCat, so each category caches its own first page.
        if (type == null) {
            // 非按分类查询
            url = buildSubjectListUrl(baseUrl, siteID, start, count, userid);
        } else {
            // 按分类查询
            url = buildSubjectListWithCatUrl(baseUrl, siteID, start, count, type, userid);
        }
        // 提前执行
        if (callback != null) {
            callback.onStart();
        }

        // 优先从缓存读取
        String json = start == 0 ? cache.getAsString(url) : null;
        // Replays a cached first page before the network reply, so onSuccess can run twice for one
        // call.
        if (json != null && !"null".equalsIgnoreCase(json) && json.length() > 0) {
            if (callback != null) {
                callback.onSuccess(json);
            }
        }

        if (callback != null) {
            callback.onStart();
        }
        Call<String> http = QuestionService.getInstance().fetch(url);

        http.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        cache.put(url, response.body().toString());
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * 分类名
     */
    public void loadCategories(String baseUrl, int siteID, final DataCallback callback) {
        // Categories are not paged, so there is no start parameter and the cache is read on every
        // call.
        final String url = buildCategoriesUrl(baseUrl, siteID);

        // 提前执行
        if (callback != null) {
            callback.onStart();
        }

        // 优先从缓存读取
        String json = cache.getAsString(url);
        // A cached category list is delivered immediately, followed by the network reply once it
        // arrives.
        if (json != null && !"null".equalsIgnoreCase(json) && json.length() > 0) {
            if (callback != null) {
                callback.onSuccess(json);
            }
        }

        if (callback != null) {
            callback.onStart();
        }
        Call<String> http = QuestionService.getInstance().fetch(url);
        http.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        cache.put(url, response.body().toString());
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    // 订阅
    public void subscribeTopic(String baseUrl, HashMap<String, String> params, final DataCallback callback) {
        // Only the path is built here; every request field, including the subject id and user,
        // travels in params.
        final String url = baseUrl + "topicSub";
        if (callback != null) {
            callback.onStart();
        }
        if (callback != null) {
            callback.onStart();
        }
        // Uses the fetch overload that also takes the parameter map, unlike the list loaders that
        // send everything in the URL.
        Call<String> http = QuestionService.getInstance().fetch(url, params);

        http.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    // No cache write for subscription changes; the raw body goes to the caller,
                    // and toggleFollow treats the exact text "true" as success.
                    if (response.body() != null && response.body().toString() != null) {

                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    // 取消订阅
    public void unsubscribeTopic(String baseUrl, HashMap<String, String> params, final DataCallback callback) {
        // Same request shape as subscribeTopic with path topicSubCancel; the same params map works
        // for both.
        final String url = baseUrl + "topicSubCancel";

        if (callback != null) {
            callback.onStart();
        }

        if (callback != null) {
            callback.onStart();
        }
        Call<String> http = QuestionService.getInstance().fetch(url, params);
        http.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });

    }

    /**
     * e.g. base B and siteID 1 give B + "getCats?siteID=1&code=DISCUSSTYPE"; the code value is
     * fixed.
     */
    private String buildCategoriesUrl(String baseUrl, int siteID) {
        StringBuffer url = new StringBuffer();

        url.append(baseUrl).append("getCats").append("?siteID=").append(siteID).append("&code=DISCUSSTYPE")
                .append("");
        return url.toString();
    }

    /**
     * Builds the cache key and request address for loadQuestionList; parameter order is fixed, so
     * equal arguments always give the same key.
     */
    public String buildQuestionListUrl(String baseUrl, int siteID, int subjectID, int start, final int count) {
        StringBuffer url = new StringBuffer();

        url.append(baseUrl).append("questionList").append("?siteID=").append(siteID).append("&subjectID=")
                .append(subjectID).append("&start=").append(start).append("&count=").append(count);

        return url.toString();
    }

    /**
     * Identical to buildQuestionListUrl except for the questionListHot path.
     */
    public String buildHotQuestionListUrl(String baseUrl, int siteID, int subjectID, int start, final int count) {
        StringBuffer url = new StringBuffer();

        url.append(baseUrl).append("questionListHot").append("?siteID=").append(siteID).append("&subjectID=")
                .append(subjectID).append("&start=").append(start).append("&count=").append(count);

        return url.toString();
    }

    /**
     * userid is appended as text; StringBuffer turns a null userid into the four characters
     * "null".
     */
    public String buildSubjectListUrl(String baseUrl, int siteID, int start, final int count, String userid) {
        StringBuffer url = new StringBuffer();

        url.append(baseUrl).append("subjectList").append("?siteID=").append(siteID).append("&start=").append(start)
                .append("&count=").append(count).append("&userID=").append(userid);

        return url.toString();
    }

    @Deprecated
    public String buildMySubjectUrl(String baseUrl, int siteID, int start, final int count, String userid,
                                    String device) {
        StringBuffer url = new StringBuffer();

        // Only siteID, userID and device reach the URL, so every page of loadMySubjects shares one
        // cache key.
        url.append(baseUrl).append("mySubject").append("?siteID=").append(siteID).append("&userID=").append(userid)
                .append("&device=").append(device);

        return url.toString();
    }

    public String buildMySubscribeUrl(int page, String userId) {
        StringBuffer buffer = new StringBuffer();
        // The host comes from the application's apiUrl instead of a passed baseUrl, and paging
        // uses a page number rather than start and count.
        buffer.append(ReaderApplication.getInstance().apiUrl).append("mySubjectSubscribe")
                .append("?userID=").append(userId).append("&page=").append(page);
        return buffer.toString();
    }

    public String buildSubjectListWithCatUrl(String baseUrl, int siteID, int start, final int count,
                                             QuestionTypeBean type, String userid) {
        StringBuffer url = new StringBuffer();

        // type must be non-null here because getCatID is called on it; loadSubjects only takes
        // this branch when type is set.
        url.append(baseUrl).append("subjectListWithCat").append("?siteID=").append(siteID).append("&catID=")
                .append(type.getCatID()).append("&start=").append(start).append("&count=").append(count)
                .append("&userID=").append(userid);

        return url.toString();
    }

    /**
     * 获取"我的订阅"---问单列表
     */
    @Deprecated
    public void loadMySubjects(String baseUrl, int siteID, int start, final int count, final DataCallback callback,
                               QuestionTypeBean type, String userid, String device) {

        // Follows the same onStart, cache-replay, network, cache-write sequence as
        // loadQuestionList.
        final String url = buildMySubjectUrl(baseUrl, siteID, start, count, userid, device);

        // 提前执行
        if (callback != null) {
            callback.onStart();
        }

        // 优先从缓存读取
        String json = start == 0 ? cache.getAsString(url) : null;
        if (json != null && !"null".equalsIgnoreCase(json) && json.length() > 0) {
            if (callback != null) {
                callback.onSuccess(json);
            }
        }

        if (callback != null) {
            callback.onStart();
        }

        Call<String> http = QuestionService.getInstance().fetch(url);

        http.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        cache.put(url, response.body().toString());

                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }

        });

    }

    /**
     * 加载订阅问单数据
     **/
    public void loadMySubscriptions(int page, String userId, final DataCallback callback) {
        final String url = buildMySubscribeUrl(page, userId);
        // Sent through MemberCenterService rather than QuestionService; no onStart call is made
        // and nothing is cached.
        Call<String> http = MemberCenterService.getInstance().fetch(url);
        http.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    try {
                        Log.e("===", "return:" + response.body().toString());
                        String jsonString = response.body().toString();
                        Gson gson = new Gson();
                        // A parse error or an empty reply is reported through onFail.
                        QuestionListBean.QuestionResponse data = gson.fromJson(jsonString, QuestionListBean.QuestionResponse.class);
                        if (data != null) {
                            // Gson leaves list null when the reply has no such field, and that
                            // null is passed to onSuccess as is.
                            List<QuestionListBean> list = data.list;
                            // The callback receives a parsed List of QuestionListBean, not JSON
                            // text, so it must be typed for lists.
                            callback.onSuccess(list);
                        } else {
                            callback.onFail(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail(null);
                    }
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFail(null);
            }
        });
    }

    /**
     * e.g. page 2 and user u1 give apiUrl + "myQuestion?userID=u1&page=2".
     */
    public String buildMyQuestionUrl(int page, String userId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ReaderApplication.getInstance().apiUrl).append("myQuestion")
                .append("?userID=").append(userId).append("&page=").append(page);
        return buffer.toString();
    }

    public void loadMyQuestions(int page, String userId, final DataCallback callback) {
        final String url = buildMyQuestionUrl(page, userId);
        Call<String> http = MemberCenterService.getInstance().fetch(url);
        http.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    // The body is parsed by JsonUtil, and a null result is reported through
                    // onFail.
                    QuestionAnwserBean.QuestionAnwserResponse data = JsonUtil.parseObject(response.body(), QuestionAnwserBean.QuestionAnwserResponse.class);
                    if (data != null) {
                        List<QuestionAnwserBean> list = data.list;
                        callback.onSuccess(list);
                    } else {
                        callback.onFail(null);
                    }
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFail(null);
            }
        });
    }
}
