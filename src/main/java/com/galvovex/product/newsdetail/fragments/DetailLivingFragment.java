/*
 * Reads the serialized live and the article id from its arguments, starts both requests in
 * onCreateView, and returns a TextView that the live request later fills with the live's content.
 * Results reach the host activity through EventBus: a LiveDetailMessage carrying the whole parsed
 * live, and an EventMessage.CountsMessage carrying the counts. Unparseable responses and failed
 * requests are only logged, and then nothing is posted.
 */
package com.galvovex.product.newsdetail.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.bean.LiveDetailMessage;
import com.galvovex.product.newsdetail.bean.CountsBean;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.repository.NewsDetailRepository;
import com.galvovex.product.newsdetail.repository.ReaderRepository;
import com.galvovex.product.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Live tab of the live detail screen. It loads the live (the fileId of "seeLiving") and the
 * counts of the article ("newsid"), posts them on EventBus for the activity, and shows the
 * live's text.
 */
public class DetailLivingFragment extends Fragment {
    private static final String TAG = "DetailLivingFragment";
    private TextView contentText;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentText = new TextView(getActivity());
        // The "seeLiving" argument must be present. Its String fileId becomes the live id in the
        // request.
        SeeLiving seeLiving = (SeeLiving) getArguments().getSerializable("seeLiving");
        loadLive(seeLiving.fileId);
        // A missing "newsid" reads as 0, and the counts request is still sent.
        loadCounts(getArguments().getInt("newsid"));
        return contentText;
    }

    private void loadLive(String liveId) {
        // The id is appended to the getLive query unencoded.
        String url = ReaderApplication.getInstance().baseUrl + "getLive?id=" + liveId;
        ReaderRepository.getInstance().loadData(url, new DataCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                LivingResponse livingResponse = JsonUtil.parseObject(data, LivingResponse.class);
                // A null parse result is treated as a body that is not a live; the raw data is
                // logged and nothing is posted.
                if (livingResponse == null) {
                    Log.i(TAG, "getLive: not a live " + data);
                    return;
                }
                // The text is set before posting, so the tab shows the content whether or not any
                // subscriber handles the message.
                contentText.setText(livingResponse.getMain().getContent());
                EventBus.getDefault().post(new LiveDetailMessage(livingResponse));
            }

            @Override
            public void onFail(String error) {
                Log.i(TAG, "getLive failed: " + error);
            }
        });
    }

    // source 1, as the activity gives its chat room
    private void loadCounts(int newsId) {
        NewsDetailRepository.getInstance().getCounts(newsId, 1, new DataCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                // The counts are posted only when they parse; a null result posts nothing.
                CountsBean countsBean = JsonUtil.parseObject(data, CountsBean.class);
                if (countsBean != null) {
                    EventBus.getDefault().post(new EventMessage.CountsMessage(countsBean));
                }
            }

            @Override
            public void onFail(String error) {
                Log.i(TAG, "counts failed: " + error);
            }
        });
    }
}
