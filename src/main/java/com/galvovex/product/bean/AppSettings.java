package com.galvovex.product.bean;

/**
 * The user's preferences.
 */
public class AppSettings {
    // 直播自动播放
    public boolean autoPlay = true;
}
