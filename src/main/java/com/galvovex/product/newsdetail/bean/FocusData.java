package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * Data of a "my focus" news list, passed on to the detail screen.
 */
public class FocusData implements Serializable {
}
