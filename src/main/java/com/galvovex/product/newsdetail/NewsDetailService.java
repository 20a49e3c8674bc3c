/*
 * Builds the article detail screen in code: a scrolling vertical layout with a title view and a
 * body view. The title comes straight from the intent. The body is requested from
 * NewsDetailRepository with the column and article ids and filled from the response's "content"
 * field rendered as HTML. Any load or parse failure puts the network error string in the body
 * instead.
 */
package com.galvovex.product.newsdetail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.newsdetail.repository.NewsDetailRepository;

import org.json.JSONObject;

/**
 * Holder of the news detail screen.
 */
public class NewsDetailService {

    /**
     * Article detail screen: the title it is given ("theTitle") and the article's body text
     * ("content" of getArticleContent), or the network error text.
     */
    public static class NewsDetailActivity extends AppCompatActivity {
        TextView titleView;
        TextView bodyView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            titleView = new TextView(this);
            titleView.setTextSize(20);
            bodyView = new TextView(this);
            layout.addView(titleView);
            layout.addView(bodyView);
            ScrollView scrollView = new ScrollView(this);
            scrollView.addView(layout);
            setContentView(scrollView);

            titleView.setText(getIntent().getStringExtra("theTitle"));
            ReaderApplication app = (ReaderApplication) getApplication();
            // Missing extras read as 0, so a request for column 0 and article 0 is still sent.
            NewsDetailRepository.getInstance().loadNewsDetail(app.apiAddress, getIntent().getIntExtra("column_id", 0),
                    getIntent().getIntExtra("theNewsID", 0), new DataCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        // Html.fromHtml turns the markup into styled text so tags do not show
                        // literally. A response without "content" throws JSONException.
                        bodyView.setText(Html.fromHtml(new JSONObject(data).getString("content")));
                    } catch (Exception e) {
                        // Parse failures are routed through onFail, so the reader sees the same
                        // network error text for a bad body as for a failed request.
                        onFail(e.toString());
                    }
                }

                @Override
                public void onFail(String error) {
                    bodyView.setText(getString(R.string.network_error));
                }
            });
        }
    }
}
