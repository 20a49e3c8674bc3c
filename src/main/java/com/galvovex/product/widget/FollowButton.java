package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Follow button of a question subject. State 0 not followed, 1 request in flight, 2 followed.
 */
public class FollowButton extends TextView {
    private int state;

    public FollowButton(Context context) {
        super(context);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        setText(state == 2 ? "已关注" : state == 1 ? "..." : "关注");
    }
}
