/*
 * Wraps a LivingResponse as one event object. Nothing checks that it is non-null.
 */
package com.galvovex.product.home.bean;

import com.galvovex.product.newsdetail.bean.LivingResponse;

/**
 * EventBus event: a loaded live detail.
 */
public class LiveDetailMessage {
    public LivingResponse livingResponse;

    public LiveDetailMessage(LivingResponse livingResponse) {
        this.livingResponse = livingResponse;
    }
}
