/*
 * Chains two requests through ReaderRepository: the config load, and only after it succeeds, the
 * columns load, so configResponse is assigned on the application before any columns arrive. The
 * parsed columns go to ColumnFragmentActivity as the "columns" extra, and this screen then
 * finishes. Both callbacks extend Loaded, whose failure path logs the error and shows the
 * network-error toast, which leaves the user on this screen.
 */
package com.galvovex.product.welcome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.newsdetail.repository.ReaderRepository;
import com.galvovex.product.util.JsonUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Start screen: loads the config and the site's columns, then opens the columns as tabs.
 * Stays with a toast when the server can't be reached.
 */
public class WelcomeActivity extends AppCompatActivity {

    private static final String TAG = "WelcomeActivity";

    private ReaderApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ReaderApplication) getApplication();
        ReaderRepository.getInstance().loadData(app.baseUrl + "getConfig", new Loaded() {
            @Override
            public void onSuccess(Object data) {
                // parseObject returns null for a blank or malformed body, so configResponse can
                // end up null here and the columns load still follows.
                app.configResponse = JsonUtil.parseObject(data.toString(), ConfigResponse.class);
                loadColumns();
            }
        });
    }

    private void loadColumns() {
        ReaderRepository.getInstance().loadData(app.baseUrl + "getColumns", new Loaded() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                ArrayList<Column> columns = (ArrayList<Column>) JsonUtil.parseList(data.toString(),
                        new TypeToken<ArrayList<Column>>() {
                        }.getType());
                // A blank or unparseable reply gives null, which is sent down the same failure
                // path as a failed request.
                if (columns == null) {
                    onFail("no columns");
                    return;
                }
                Intent intent = new Intent(WelcomeActivity.this, ColumnFragmentActivity.class);
                // ArrayList is Serializable, so the whole parsed list travels inside the Intent.
                intent.putExtra("columns", columns);
                startActivity(intent);
                // Finishing drops the start screen, so Back from the tabs does not return here.
                finish();
            }
        });
    }

    private abstract class Loaded implements DataCallback<Object> {
        @Override
        public void onStart() {
        }

        @Override
        public void onFail(String error) {
            Log.i(TAG, "start failed: " + error);
            ToastUtil.show(WelcomeActivity.this, getString(R.string.network_error));
        }
    }
}
