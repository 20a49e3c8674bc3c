// Stand-in for the PLDroid player (com.pili.pldroid.player): it plays nothing.
package com.pili.pldroid.player;

/**
 * Holds only the listener types the app uses.
 */
public class PLMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }
}
