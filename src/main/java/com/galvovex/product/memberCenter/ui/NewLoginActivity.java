/*
 * When the login button is tapped, takes the trimmed text of the name field and refuses a blank
 * one with a toast. Otherwise it stores on the application a new Account whose member id and
 * nickname are both that text and whose head is empty, then closes the screen.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ToastUtil;

/**
 * Stand-in for the real sign-in (there is no account service here): the name typed becomes the
 * signed-in account's member id and nickname.
 */
public class NewLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        final EditText nameView = (EditText) findViewById(R.id.login_name);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so "  abc  " is stored as "abc" and all-space input
                // counts as blank.
                String name = nameView.getText().toString().trim();
                if (StringUtils.isBlank(name)) {
                    ToastUtil.show(NewLoginActivity.this, "请输入用户名");
                    return;
                }
                ((ReaderApplication) getApplication()).setAccountInfo(
                        new Account(new Account.Member(name, name, "")));
                // finish returns to whichever screen opened the login. No result is sent back; the
                // account lives on the application.
                finish();
            }
        });
    }
}
