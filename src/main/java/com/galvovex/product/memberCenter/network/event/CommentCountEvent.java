package com.galvovex.product.memberCenter.network.event;

import com.galvovex.product.question.bean.QuestionListBean;

/**
 * EventBus event: the answer count of a subject.
 */
public class CommentCountEvent {
    public int count;
    public QuestionListBean main;

    public CommentCountEvent(int count, QuestionListBean main) {
        this.count = count;
        this.main = main;
    }
}
