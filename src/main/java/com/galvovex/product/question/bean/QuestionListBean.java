package com.galvovex.product.question.bean;

import java.util.List;

/**
 * A question subject (问单).
 */
public class QuestionListBean {
    private int fileId;

    public int getFileId() {
        return fileId;
    }

    /** A page of subjects with the ids the user follows ("12,34,56"). */
    public static class QuestionResponse {
        public List<QuestionListBean> list;
        public String subIDs;
    }
}
