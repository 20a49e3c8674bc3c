package com.galvovex.product.newsdetail.bean;

/**
 * Counts of an article or live broadcast.
 */
public class CountsBean {
    private int countClick;

    public int getCountClick() {
        return countClick;
    }
}
