package com.galvovex.product.question.bean;

import java.util.List;

/**
 * A question subject (问单).
 */
public class QuestionListBean {
    private int fileId;
    private String title;

    public int getFileId() {
        return fileId;
    }

    public String getTitle() {
        return title;
    }

    /** The text of a row in a plain list. */
    @Override
    public String toString() {
        return title;
    }

    /** A page of subjects with the ids the user follows ("12,34,56"). */
    public static class QuestionResponse {
        public List<QuestionListBean> list;
        public String subIDs;
    }
}
