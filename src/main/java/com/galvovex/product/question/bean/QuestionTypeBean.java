/*
 * A plain holder of one subject category's id and name, read through its two getters.
 */
package com.galvovex.product.question.bean;

/**
 * A subject category.
 */
public class QuestionTypeBean {
    private int catID;
    private String catName;

    public int getCatID() {
        return catID;
    }

    public String getCatName() {
        return catName;
    }
}
