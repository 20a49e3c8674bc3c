// Stand-in for the PLDroid player's video view (com.pili.pldroid.player.widget): it plays nothing.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * Keeps the path, a playing state, the buffering indicator and the listeners; no listener is
 * ever called.
 */
public class PLVideoView extends FrameLayout {
    private String videoPath;
    private boolean playing;
    private View bufferingIndicator;
    private PLMediaPlayer.OnPreparedListener onPreparedListener;
    private PLMediaPlayer.OnInfoListener onInfoListener;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void start() {
        // Sets playing at once, even when no path has been set, and nothing is decoded; the
        // PLDroid view plays from the set path and reports playing only after preparing it.
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    /**
     * Stops; the path is kept.
     */
    public void stopPlayback() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }
}
