package com.galvovex.product.askgov.bean;

/**
 * One ask-gov (问政) item.
 */
public class AskGovBean {
    public String title;
}
