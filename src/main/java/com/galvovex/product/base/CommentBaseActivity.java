package com.galvovex.product.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.adapter.CommentAdapter;
import com.galvovex.product.memberCenter.beans.Account;

import butterknife.ButterKnife;

/**
 * Base of the screens with comments. onCreate sets the fields, then calls parseArguments, sets
 * the layout, binds Butter Knife, and calls initViews and initData in that order.
 */
public abstract class CommentBaseActivity extends AppCompatActivity {
    protected ReaderApplication readerApp;
    protected Context context;
    protected CommentAdapter commentAdapter;
    protected CommentInput commentInput;
    protected int commentPosition;
    protected boolean commentInputVisible;
    protected Account currentUser;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readerApp = (ReaderApplication) getApplication();
        context = this;
        currentUser = currentUser();
        parseArguments(getIntent().getExtras());
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        String title = getTitleText();
        if (title != null) {
            setTitle(title);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A screen without the back button brings its own title bar.
            if (showsBackButton()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionBar.hide();
            }
        }
        commentInput = new CommentInput(this);
        // Only a mostly horizontal fling reaches onFling.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return Math.abs(velocityX) > Math.abs(velocityY)
                        && CommentBaseActivity.this.onFling(velocityX, velocityY);
            }
        });
        initViews();
        initData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The logged-in account, or null when no one is logged in.
     */
    protected Account currentUser() {
        return readerApp.getAccountInfo();
    }

    /**
     * Shows or hides the screen's comment bar; the base has none yet.
     */
    protected void setCommentInputVisible(boolean visible) {
    }

    public void onCommentSelected(int position) {
    }

    /**
     * A horizontal fling on the screen; return true when it was handled.
     */
    public boolean onFling(float velocityX, float velocityY) {
        return false;
    }

    protected abstract void parseArguments(Bundle arguments);

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Whether the screen uses the base's comment bar; the base has none yet.
     */
    protected boolean showsCommentFrame() {
        return true;
    }

    /**
     * The screen title; null keeps the label from the manifest.
     */
    protected String getTitleText() {
        return null;
    }

    protected boolean showsBackButton() {
        return true;
    }
}
