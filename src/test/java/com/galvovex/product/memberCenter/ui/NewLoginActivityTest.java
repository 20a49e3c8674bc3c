package com.galvovex.product.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

    @Test
    public void anEmptyNameIsRefusedAndANameSignsIn() {
        ReaderApplication app = ReaderApplication.getInstance();
        app.setAccountInfo(null);
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        EditText name = (EditText) login.findViewById(R.id.login_name);

        name.setText(" ");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(ReaderApplication.isLoggedIn);
        assertFalse(login.isFinishing());

        name.setText("t4-user");
        login.findViewById(R.id.login_button).performClick();
        Account.Member member = app.getAccountInfo().getMember();
        assertEquals("t4-user", member.getUserid());
        assertEquals("t4-user", member.getNickname());
        assertTrue(ReaderApplication.isLoggedIn);
        assertTrue(login.isFinishing());
        app.setAccountInfo(null);
    }
}
