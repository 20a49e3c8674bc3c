/*
 * Mutable defaults for how news lists are drawn, reached through ReaderApplication's configParams.
 */
package com.galvovex.product.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Display settings of the news lists.
 */
public class ConfigParams {
    public boolean listImageLeft = true;
    public boolean cardMode = false;
    public int cardMargin = 8;
    public float adImageRatio = 0.3f;
    public float bigImageRatio = 0.5625f;
    public float defaultImageRatio = 0.75f;
    // 仅在允许时加载图片
    public boolean imageLoadLimited = false;
    public boolean imageLoadAllowed = true;
    // 0 发布时间, 1 评论数, 2 点击数, 3 来源
    public List<Integer> listInfoItems = new ArrayList<Integer>(Arrays.asList(0, 1));
    public int recommendColumnSpace = 10;
    public int displayStyle = 0;
}
