package com.galvovex.product.campaign.bean;

/**
 * One activity (活动).
 */
public class ActivityBean {
    public String title;
}
