/*
 * Lazily created singleton whose only request, fetch, passes a full URL to the shared
 * RetrofitClient GET call and returns the Call unexecuted.
 */
package com.galvovex.product.memberCenter.network;

import com.galvovex.product.core.network.client.RetrofitClient;

import retrofit2.Call;

/**
 * Member centre requests: GET of a full URL.
 */
public class MemberCenterService {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile MemberCenterService instance;

    private MemberCenterService() {
    }

    public static MemberCenterService getInstance() {
        if (instance == null) {
            synchronized (MemberCenterService.class) {
                if (instance == null) {
                    instance = new MemberCenterService();
                }
            }
        }
        return instance;
    }

    public Call<String> fetch(String url) {
        return RetrofitClient.get(url);
    }
}
