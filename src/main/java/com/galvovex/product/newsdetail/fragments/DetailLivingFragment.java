package com.galvovex.product.newsdetail.fragments;

import android.support.v4.app.Fragment;

/**
 * Live tab of the live detail screen (arguments "seeLiving" and "newsid"). Plain for now.
 */
public class DetailLivingFragment extends Fragment {

    /**
     * Implemented by the hosting activity.
     */
    public interface Callback {
        void onLiveLoaded();

        void onPlayerReady();

        void onTitleUpdated(String title);

        void onSubtitleUpdated(String subtitle);

        void onLiveEnded();
    }
}
