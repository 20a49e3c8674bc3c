package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tag label of a news row. The type codes: 101 ad, 104 live list, 200 topic, live and other tags.
 */
public class TagTextView extends TextView {
    private int type;

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }
}
