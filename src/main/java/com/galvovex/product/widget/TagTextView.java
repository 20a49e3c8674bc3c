package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvovex.product.R;

/**
 * Tag label of a news row. The type codes: 101 ad, 104 live list, 200 topic, live and other tags.
 */
public class TagTextView extends TextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives the tag its look: grey for ads, white on the theme colour for the live list, the theme
     * colour for the rest.
     */
    public void setType(int type) {
        int themeColor = getResources().getColor(R.color.theme_color);
        if (type == 101) {
            setTextColor(Color.GRAY);
            setBackgroundColor(Color.TRANSPARENT);
        } else if (type == 104) {
            setTextColor(Color.WHITE);
            setBackgroundColor(themeColor);
        } else {
            setTextColor(themeColor);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
