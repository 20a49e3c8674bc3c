package com.galvovex.product.home.bean;

import com.galvovex.product.newsdetail.bean.CountsBean;

/**
 * EventBus events.
 */
public class EventMessage {

    /** The counts of a live broadcast. */
    public static class CountsMessage {
        public CountsBean countsBean;

        public CountsMessage(CountsBean countsBean) {
            this.countsBean = countsBean;
        }
    }
}
