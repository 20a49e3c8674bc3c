package com.galvovex.product.question.bean;

import java.util.List;

/**
 * An answer within a subject.
 */
public class QuestionAnwserBean {
    private int fileId;

    /** The answer's id (JSON "fileId"). */
    public int getFiledId() {
        return fileId;
    }

    /** A page of answers with the subject and its answer count. */
    public static class QuestionAnwserResponse {
        public List<QuestionAnwserBean> list;
        public int countAnswer;
        public QuestionListBean main;
    }
}
