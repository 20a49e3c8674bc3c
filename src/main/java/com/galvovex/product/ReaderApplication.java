/*
 * Holds the state the whole process shares. onCreate stores the instance and the app context,
 * derives every base address from one string resource, and records the device's ANDROID_ID and
 * screen size. Other classes reach it through getInstance or the static fields. setAccountInfo
 * keeps the static isLoggedIn in step with the account.
 */
package com.galvovex.product;

import android.app.Application;
import android.content.Context;

import com.galvovex.product.bean.AppSettings;
import com.galvovex.product.bean.Column;
import com.galvovex.product.bean.ConfigParams;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.util.ArrayList;

/**
 * The application: holds the settings, the signed-in account and the state the screens share.
 * Every server address comes from the string resources.
 */
public class ReaderApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until then.
     */
    private static ReaderApplication instance;

    public static Context appContext;
    public static int siteId = 1;
    public static boolean isLoggedIn = false;
    public static String shareBaseUrl;

    public String baseUrl;
    public String apiUrl;
    public String apiAddress;
    public String amucBaseUrl;
    public String device = "";
    public String resolution = "";
    public String sessionId = "";
    public String userOtherId = "";

    public ConfigParams configParams = new ConfigParams();
    public AppSettings appSettings = new AppSettings();
    public ConfigResponse configResponse;
    public ArrayList<Column> subscribeColumns = new ArrayList<Column>();
    public boolean subscribeChanged = false;
    public TaskSubmitUtil taskSubmitUtil;

    private Account accountInfo;

    public static ReaderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // RetrofitClient reads apiUrl through getInstance only the first time it builds its API.
        // Changing apiUrl after that first request has no effect on it.
        instance = this;
        appContext = getApplicationContext();
        baseUrl = getString(R.string.app_global_address);
        // apiUrl and apiAddress both start equal to baseUrl.
        apiUrl = baseUrl;
        apiAddress = baseUrl;
        // without the trailing "/": the share links add their own
        shareBaseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        amucBaseUrl = getString(R.string.amuc_address);
        String androidId = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // Without an ANDROID_ID the device stays empty rather than null.
        device = androidId == null ? "" : androidId;
        // Width first, e.g. a 1080 by 1920 screen gives "1080*1920".
        resolution = getResources().getDisplayMetrics().widthPixels + "*"
                + getResources().getDisplayMetrics().heightPixels;
        taskSubmitUtil = new TaskSubmitUtil();
    }

    /** The signed-in account, null until someone signs in. */
    public Account getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(Account account) {
        accountInfo = account;
        // A null account also clears isLoggedIn.
        isLoggedIn = account != null;
    }

    public int getDisplayStyle() {
        return configParams.displayStyle;
    }
}
