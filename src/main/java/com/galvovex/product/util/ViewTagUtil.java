package com.galvovex.product.util;

import android.content.Context;
import android.view.View;

import com.galvovex.product.R;

/**
 * Marks list views with the display style they are shown in.
 */
public class ViewTagUtil {

    /**
     * Tags view with style under a keyed tag (any app id serves as the key), so the plain tag
     * that holds a row's view holder stays untouched. A null view is ignored.
     */
    public static void applyStyle(Context context, View view, int style) {
        if (view != null) {
            view.setTag(R.id.container, style);
        }
    }
}
