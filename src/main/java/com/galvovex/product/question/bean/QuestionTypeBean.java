package com.galvovex.product.question.bean;

/**
 * A subject category.
 */
public class QuestionTypeBean {
    private int catID;

    public int getCatID() {
        return catID;
    }
}
