package com.galvovex.product.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.search.ui.SearchNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColumnUtilsTest {

    private static Column column(int style) {
        Column column = new Column();
        column.setColumnStyle(style);
        return column;
    }

    @Test
    public void openColumnRoutesSearchAndGatesLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        app.setAccountInfo(null);

        ColumnUtils.openColumn(activity, column(313), app);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchNewsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("0", search.getStringExtra("columnId"));

        ColumnUtils.openColumn(activity, column(302), app);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
