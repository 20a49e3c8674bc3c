package com.galvovex.product.question.bean;

import java.util.List;

/**
 * An answer within a subject.
 */
public class QuestionAnwserBean {
    private int fileId;
    private String question;
    private String answer;

    /** The answer's id (JSON "fileId"). */
    public int getFileId() {
        return fileId;
    }

    /** The text of a row: the question, and the answer once there is one. */
    @Override
    public String toString() {
        return answer == null ? question : question + "\n答：" + answer;
    }

    /** A page of answers with the subject and its answer count. */
    public static class QuestionAnwserResponse {
        public List<QuestionAnwserBean> list;
        public int countAnswer;
        public QuestionListBean main;
    }
}
