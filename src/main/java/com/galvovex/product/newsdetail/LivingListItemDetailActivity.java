/*
 * Shows one live broadcast's detail screen. At the top is a header that is either a banner image,
 * a picture-text notice or a video player, and below it are two tabs, a detail fragment and a
 * chat-room comment list. The SeeLiving item and other arguments arrive through parseArguments.
 * The LivingResponse and its list of stream lines arrive later as LiveDetailMessage events on
 * EventBus, and setData reapplies status, layout and text through applyLiveResponse only when
 * isStateChanged reports a change. lineIndex, statusCode, currentStatusCode and playUrl hold the
 * selected line, the last applied statuses and the stream address that these steps share.
 * initViews reads seeLiving and args, so it needs parseArguments to have run first.
 */
package com.galvovex.product.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.adapter.CommentAdapter;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.bean.LiveDetailMessage;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.bean.CountsBean;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.HitRecorder;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides its own onClick and the fragment callbacks, the class relies on fields and methods from
 * CommentBaseActivity, such as readerApp, context, commentInput and setCommentInputVisible.
 */
public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, DetailLivingFragment.Callback {
    //头部标题
    TextView headerTitle;
    /**
     * Each initViews call binds them to its own layout.
     */
    public ImageView headerImage;
    public TextView picAbstractText;
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    @Bind(R.id.tablayout)
    TabLayout mTablayout;
    @Bind(R.id.question_viewPager)
    ViewPager mViewPager;
    @Bind(R.id.see_list_item_detail_back)
    ImageView seeListItemDetailBack;
    @Bind(R.id.see_list_item_detail_btn_living)
    Button seeListItemDetailBtnLiving;
    @Bind(R.id.see_list_item_detail_btn_discussing)
    Button seeListItemDetailBtnDiscussing;
    @Bind(R.id.see_list_item_detail_comment)
    RelativeLayout seeListItemDetailComment;
    @Bind(R.id.see_list_item_detail_share)
    ImageView seeListItemDetailShare;
    @Bind(R.id.switch_mode_btn)
    ImageView switchBtn;
    @Bind(R.id.playback_tag)
    View playback_tag;
    @Bind(R.id.live_pic_layout)
    RelativeLayout picAbsLayout;
    @Bind(R.id.live_notic_layout)
    LinearLayout noticeLayout;
    @Bind(R.id.live_notic_time)
    TextView noticeTime;

    private SeeLiving seeLiving;
    private LivingResponse livingResponse;
    private int newsId;
    //fragment
    private DetailLivingFragment detailFragment;
    private LiveCommentListFragment commentFragment;
    private String playUrl;
    private String bannerUrl;
    /**
     * These are the video area's own layout params, captured in applyLayoutMode. Their height is
     * changed by resizeVideoArea and setScreenMode, and exitFullScreen restores them after full
     * screen replaced them with MATCH_PARENT params.
     */
    private ViewGroup.LayoutParams videoLayoutParams;
    /**
     * screenMode is 0 for normal height and 1 for the reduced height. switchPlayerMode toggles
     * between the two.
     */
    private int screenMode;
    private boolean fullScreen;
    /**
     * The same Bundle that came into parseArguments is kept so that setupViewPager can add the
     * comment fragment's keys to it and pass it on.
     */
    private Bundle args;
    @Bind(R.id.live_title)
    TextView liveTitle;
    //参加人数
    @Bind(R.id.live_take_num)
    TextView liveTakeNum;
    /**
     * getInt returns 0 when the extra is missing, so an absent extra reads as picture-text live.
     * Each LiveDetailMessage overwrites it with main.getType() before it is applied.
     */
    private int liveType = -1;//直播类型，0：普通图文直播 1：直播

    /**
     * Each stream line's live URL, playback URL and current status sit at index lineIndex - 1.
     * Every LiveDetailMessage replaces this list.
     */
    private List<LivingResponse.VideoEntity> videos = new ArrayList<>();
    private boolean isAutoPlay;
    @Bind(R.id.PLVideoView)
    PLVideoView mVideoView;
    @Bind(R.id.player_button_play)
    ImageView playBtn;
    @Bind(R.id.player_button_fullScreen)
    ImageView fullScreenBtn;
    @Bind(R.id.player_icon_close_bottom)
    ImageView closeBtn;
    @Bind(R.id.player_seekbar_process)
    SeekBar playSeekBar;
    @Bind(R.id.player_bottombar)
    LinearLayout playCtrlLayout;
    @Bind(R.id.md_pro_living_progressbar)
    MaterialProgressBar progressBar;
    @Bind(R.id.palyer_switchmode_button)
    TextView switchmodeBtn;
    @Bind(R.id.video_layout)
    FrameLayout videoLayout;
    private PlayerClickListener playerClickListener;
    private String auditType = "";
    private boolean showAnonymous = false;
    @Bind(R.id.line_Layout)
    LinearLayout lineLayout;
    @Bind(R.id.line_one)
    TextView lineOne;
    @Bind(R.id.line_two)
    TextView lineTwo;
    @Bind(R.id.is_play_layout)
    LinearLayout isContinuePlayLayout;
    @Bind(R.id.btn_is_play)
    TextView goOnPlay;
    @Bind(R.id.live_staus)
    TextView liveStatus;
    /**
     * This is a 1-based index of the selected stream line. getCurrentStatus and getCurrentLiveUrl
     * subtract one from it to index videos.
     */
    private int lineIndex = 1;
    /**
     * The status of the last applied response: 1 means live and 2 means playback, going by
     * applyStatus. isLiveUpcoming compares each new status with this value.
     */
    private int statusCode = 0;
    /**
     * The stream status of the selected line as it was last applied. "1" means the stream is live.
     * isStreamStatusChanged compares each new status with this value.
     */
    private String currentStatusCode = "0";

    @Override
    protected void parseArguments(Bundle arguments) {
        // args is stored before anything else is read because setupViewPager later writes comment
        // settings into this same Bundle.
        args = arguments;
        seeLiving = (SeeLiving) arguments.getSerializable("seeLiving");
        nodeName = arguments.getString("fullNodeName", "");
        liveType = arguments.getInt("liveType");
        newsId = arguments.getInt("newsid");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.see_list_item_detail;
    }

    @Override
    protected boolean showsCommentFrame() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "直播";
    }

    @Override
    protected boolean showsBackButton() {
        return false;
    }

    @Override
    protected void initViews() {
        commentAdapter = new CommentAdapter(this, readerApp);
        liveTitle.setText(seeLiving.title);
        mTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTablayout.setTabTextColors(getResources().getColor(R.color.text_color_333), getResources().getColor(R.color.theme_color));
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerImage = (ImageView) findViewById(R.id.header_image);
        picAbstractText = (TextView) findViewById(R.id.live_pic_abstract);
        headerTitle.setText(seeLiving.title);
        setupViewPager();

        if (readerApp.configResponse != null) {
            ConfigResponse.Discuss discuss = readerApp.configResponse.getDiscuss();
            if (discuss != null) {
                auditType = discuss.getAuditType();
                showAnonymous = discuss.isShowAnonymous();
            }
        }
        // An auditType of "2" hides the comment entry with INVISIBLE, which keeps its space in the
        // row. Any other non-blank value shows it. A blank or missing value leaves the visibility
        // from the layout unchanged.
        if (!StringUtils.isBlank(auditType)) {
            if (!auditType.equals("2")) {
                seeListItemDetailComment.setVisibility(View.VISIBLE);
            } else {
                seeListItemDetailComment.setVisibility(View.INVISIBLE);
            }
        }
        applyLayoutMode(0);
    }

    /**
     * Resets the header before each mode: it hides the normal header and the title and shows the
     * video area. Then type 0 shows the banner, type 1 the player, and type 2 the picture-text
     * notice. Any other type ends with just the video area shown.
     */
    private void applyLayoutMode(int type) {
        videoLayoutParams = videoLayout.getLayoutParams();
        findViewById(R.id.normal_live_header).setVisibility(View.GONE);
        liveTitle.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        switch (type) {
            case 0://无播放地址
                if (livingResponse != null) {
                    bannerUrl = livingResponse.getMain().getConfig().getAppBanner();
                }
                resizeVideoArea();
                picAbsLayout.setVisibility(View.VISIBLE);
                liveTitle.setVisibility(View.VISIBLE);
                // Glide loads the banner with a disk cache of DiskCacheStrategy.ALL and
                // center-crops it into headerImage.
                Glide.with(this).load(bannerUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(headerImage);
                break;
            case 1://一条线路或者两条线路
                setupPlayer();
                // Both line buttons appear only when more than one line exists. With a single line
                // they keep the visibility they already had.
                if (videos.size() > 1) {
                    lineOne.setVisibility(View.VISIBLE);
                    lineTwo.setVisibility(View.VISIBLE);
                    liveTitle.setVisibility(View.VISIBLE);
                }
                break;
            case 2://图文直播
                resizeVideoArea();
                liveTakeNum.setVisibility(View.GONE);
                picAbsLayout.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.VISIBLE);
                noticeTime.setVisibility(View.VISIBLE);
                liveTitle.setVisibility(View.VISIBLE);

                // The prefix "本次直播将于" is 6 characters long and the suffix "开始" is 2. For example,
                // a 19-character start time gives a 27-character string, and the span from 6 to 25
                // styles exactly the time.
                String time = "本次直播将于" + livingResponse.getMain().getStartTime() + "开始";
                SpannableString spanText = new SpannableString(time);
                spanText.setSpan(new TextAppearanceSpan(this, R.style.live_notice_time_text), 6, time.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noticeTime.setText(spanText, TextView.BufferType.SPANNABLE);
                break;
            default:
                break;
        }
    }

    /**
     * The banner and notice modes use a strip one third as tall as the screen width. For example,
     * a width of 1080 gives (int)(1080 × 0.330) = 356 pixels. Every player control and the status
     * text are hidden in these modes.
     */
    private void resizeVideoArea() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        videoLayoutParams.height = (int) (width * 0.330);
        videoLayout.setLayoutParams(videoLayoutParams);
        playCtrlLayout.setVisibility(View.GONE);
        lineLayout.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        switchBtn.setVisibility(View.GONE);
        switchmodeBtn.setVisibility(View.GONE);
        liveStatus.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // This registration is undone in onDestroy. Between the two, both setData overloads
        // receive events on the main thread.
        EventBus.getDefault().register(this);
        // This copies the app's auto-play setting. A tap on the continue prompt later forces the
        // value to true for this screen only.
        isAutoPlay = readerApp.appSettings.autoPlay;
    }

    private void setupViewPager() {
        // The list order fixes the tab order: index 0 is the detail fragment and index 1 is the
        // comment list, which matches the titles in TabPagerAdapter.
        fragments = new ArrayList<>();
        detailFragment = new DetailLivingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putInt("newsid", newsId);
        detailFragment.setArguments(bundle);
        commentFragment = new LiveCommentListFragment();
        // The comment fragment receives all the original arguments plus these keys. Its "newsid"
        // is taken from seeLiving.fileId, while detailFragment gets the newsId argument.
        args.putBoolean("showSubmitFrame", true);
        args.putBoolean("canReply", false);
        args.putInt("newsid", Integer.valueOf(seeLiving.fileId));
        args.putInt("source", 1);
        args.putString("sourceType", "1");
        args.putInt("type", 0);
        commentFragment.setArguments(args);
        fragments.add(detailFragment);
        fragments.add(commentFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("getCurrentItem", "= " + mViewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onCommentSelected(int position) {
        // The selected comment's position is remembered, and then the bottom comment frame is
        // hidden and the input box is shown.
        commentPosition = position;
        commentInputVisible = true;
        setCommentInputVisible(false);
        commentInput.show();
    }

    @OnClick({R.id.switch_mode_btn, R.id.see_list_item_detail_back, R.id.see_list_item_detail_btn_living
            , R.id.see_list_item_detail_btn_discussing, R.id.see_list_item_detail_comment,
            R.id.see_list_item_detail_share, R.id.player_button_fullScreen,
            R.id.player_icon_close_bottom, R.id.player_button_play, R.id.palyer_switchmode_button
            , R.id.video_layout, R.id.line_one, R.id.line_two, R.id.is_play_layout})
    @Override
    public void onClick(View v) {
        // Each id here is wired by the binder, or by bindPlayerListeners for btn_is_play. The
        // order of the cases has no effect because every case ends in break or return.
        switch (v.getId()) {
            case R.id.see_list_item_detail_back:
                finish();
                break;
            case R.id.switch_mode_btn://切换布局模式
                switchPlayerMode();
                break;
            case R.id.player_button_play:
                // The play button pauses and resumes the current source without reloading it. The
                // icon shows the action the next tap will take.
                if (mVideoView.isPlaying()) {
                    playBtn.setImageResource(R.drawable.ic_media_play);
                    mVideoView.pause();
                } else {
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    mVideoView.start();
                }
                break;
            case R.id.player_button_fullScreen:
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                break;
            case R.id.player_icon_close_bottom:
                // Closing stops the stream and hides the player and its controls. It leaves only
                // the switch-mode button, which starts playUrl again when tapped.
                mVideoView.stopPlayback();
                if (fullScreen) {
                    exitFullScreen();
                }
                switchmodeBtn.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                playCtrlLayout.setVisibility(View.GONE);
                break;
            case R.id.palyer_switchmode_button:
                // Restarting from the reduced height first restores the normal height, because
                // playback uses the 0.5625 ratio set by setScreenMode(0).
                if (screenMode == 1) {
                    setScreenMode(0);
                }
                switchmodeBtn.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                playCtrlLayout.setVisibility(View.VISIBLE);
                playBtn.setImageResource(R.drawable.ic_media_pause);
                mVideoView.setVideoPath(playUrl);
                mVideoView.start();
                break;
            case R.id.video_layout:
                // Tapping the video area toggles the controls only for liveType 1. A bar that is
                // INVISIBLE rather than GONE is left as it is.
                if (liveType == 1) {
                    if (playCtrlLayout.getVisibility() == View.VISIBLE) {
                        playCtrlLayout.setVisibility(View.GONE);
                    } else if (playCtrlLayout.getVisibility() == View.GONE) {
                        playCtrlLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.see_list_item_detail_comment:
                currentUser = currentUser();
                // When anonymous comments are allowed, the input opens without checking for a
                // user. Otherwise a missing user gets a prompt to log in and is sent to the login
                // screen.
                if (showAnonymous) {//允许匿名评论
                    setCommentInputVisible(false);
                    commentInput.show();
                } else {//需要登录
                    if (currentUser != null) {
                        setCommentInputVisible(false);
                        commentInput.show();
                    } else {
                        ToastUtil.show(context, "请先登录");
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.see_list_item_detail_share:
                shareLive();
                break;
            case R.id.btn_is_play:
                if (!mVideoView.isPlaying()) {
                    // Setting isAutoPlay first matters. applyLiveResponse reaches restorePlayback
                    // through applyLayoutMode(1), and with the flag true that step hides this
                    // prompt and starts a live stream. applyStatus also only loads a playback URL
                    // when the flag is set.
                    isAutoPlay = true;
                    applyLiveResponse();
                }
                break;
            case R.id.line_one:
                // Line switching is possible only when at least two lines exist and the buttons
                // are shown. A blank URL for the line leaves the current line and its highlight
                // unchanged.
                if (videos.size() >= 2 && lineOne.getVisibility() == View.VISIBLE) {
                    playUrl = videos.get(0).getAppLiveUrl();
                    if (mVideoView == null || StringUtils.isBlank(playUrl)) {
                        return;
                    }
                    // This is set before applyLiveResponse because applyStatus reads the status
                    // and URL of line lineIndex; the old line stops so that the new one plays.
                    lineIndex = 1;
                    mVideoView.stopPlayback();
                    applyLiveResponse();
                    lineOne.setTextColor(getResources().getColor(R.color.theme_color));
                    lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);
                    lineTwo.setTextColor(getResources().getColor(R.color.white));
                    lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                }
                break;
            case R.id.line_two:
                if (videos.size() >= 2 && lineTwo.getVisibility() == View.VISIBLE) {
                    playUrl = videos.get(1).getAppLiveUrl();
                    if (mVideoView == null || StringUtils.isBlank(playUrl)) {
                        return;
                    }
                    // The same steps as line one, for index 2. The highlight is swapped so that
                    // only the chosen line uses the theme color.
                    lineIndex = 2;
                    mVideoView.stopPlayback();
                    applyLiveResponse();
                    lineTwo.setTextColor(getResources().getColor(R.color.theme_color));
                    lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);
                    lineOne.setTextColor(getResources().getColor(R.color.white));
                    lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                }
                break;
        }
    }

    private void switchPlayerMode() {
        // Playback stops before the height changes, and the player is left behind the switch-mode
        // button until the user starts it again.
        mVideoView.stopPlayback();
        if (fullScreen) {
            exitFullScreen();
        }
        switchmodeBtn.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
        playCtrlLayout.setVisibility(View.GONE);
        if (screenMode == 0) {
            setScreenMode(1);
        } else {
            setScreenMode(0);
        }
    }

    private void setScreenMode(int mode) {
        // Height is the screen width times multiple. For example, at a width of 1080, normal mode
        // gives (int)607.5 = 607 and reduced mode gives (int)283.5 = 283. A mode other than 0 or 1
        // keeps multiple at 0, so the area collapses to zero height.
        double multiple = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (mode) {
            case 0://正常高度
                screenMode = 0;
                lineLayout.setVisibility(View.VISIBLE);
                liveTakeNum.setVisibility(View.VISIBLE);
                updateSwitchIcon(false);
                multiple = 0.5625;
                break;
            case 1://缩小高度
                screenMode = 1;
                multiple = 0.2625;
                lineLayout.setVisibility(View.GONE);
                liveTakeNum.setVisibility(View.GONE);
                updateSwitchIcon(true);
                break;

        }
        int width = wm.getDefaultDisplay().getWidth();
        videoLayoutParams.height = (int) (width * multiple);
        videoLayout.setLayoutParams(videoLayoutParams);
    }

    /**
     * The icon shows the direction the next toggle will move: a down arrow when the area is
     * reduced and an up arrow when it is normal.
     */
    private void updateSwitchIcon(boolean isVertical) {
        if (isVertical) {
            switchBtn.setImageResource(R.drawable.down_btn);
        } else {
            switchBtn.setImageResource(R.drawable.up_btn);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count is fixed at 2 to match the two fragments that setupViewPager adds.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "直播";
            if (position == 0) {
                title = "直播";
            } else {
                title = "聊天室";
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * None of the DetailLivingFragment callbacks do anything on this screen.
     */
    @Override
    public void onLiveLoaded() {

    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onTitleUpdated(String title) {

    }

    @Override
    public void onSubtitleUpdated(String subtitle) {

    }

    @Override
    public void onLiveEnded() {

    }

    public void shareLive() {
        shareToPlatform(null);
    }


    private String shareImageUrl;
    private String shareContent;
    private String shareUrl;
    private String nodeName;

    public void shareToPlatform(String platform) {
        // The share is recorded with the item's fileId and the node name from the arguments before
        // the share sheet opens.
        HitRecorder.getInstance(readerApp).recordShare(seeLiving.fileId + "", nodeName);

        if (seeLiving != null) {
            if (seeLiving != null && seeLiving.attachments != null && seeLiving.attachments.size() > 0) {
                // Without attachments, shareImageUrl keeps its earlier value, which is null on the
                // first share.
                shareImageUrl = seeLiving.attachments.get(0).url;
            }
            if (seeLiving != null) {
                shareContent = seeLiving.content;
                // The link has the form shareBaseUrl/newsId/fileId?site=siteId. A null platform is
                // passed through to ShareHelper by shareLive.
                shareUrl = ReaderApplication.shareBaseUrl + "/" + newsId + "/" + seeLiving.fileId + "?site=" + ReaderApplication.siteId;
            }
            ShareHelper.getInstance(context).share(seeLiving.title, shareContent, "", shareImageUrl, shareUrl, platform);
        }
    }

    public String getCurrentStatus() {//当前所选线路的流状态
        // lineIndex is converted from 1-based to 0-based. If the selected line is past the end of
        // videos, for example an empty list with lineIndex 1, the method returns "0", the same as
        // not live.
        int lineIndex = this.lineIndex - 1;
        String currentStatus = "0";
        if (videos.size() >= 0 && lineIndex < videos.size()) {
            currentStatus = videos.get(lineIndex).getCurrentStatus();
            return currentStatus;
        }
        return currentStatus;
    }

    public String getCurrentLiveUrl() {//获取当前所选中的线路的直播地址
        // This uses the same index rule as getCurrentStatus, but returns null when the selected
        // line does not exist.
        int lineIndex = this.lineIndex - 1;
        String appLiveUrl = null;
        if (videos.size() >= 0 && lineIndex < videos.size()) {
            appLiveUrl = videos.get(lineIndex).getAppLiveUrl();
            return appLiveUrl;
        }
        return appLiveUrl;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY) {
        Log.d("flingToLeft", "= " + mViewPager.getCurrentItem());
        // A fling closes the screen with a slide-out animation only in portrait and only on the
        // detail tab. Returning true reports that the fling was consumed. Otherwise it returns
        // false.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && mViewPager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }

    /**
     * The order matters: setupPlayerView sets the normal height and the buffering indicator before
     * the listeners are bound, and restorePlayback runs last so that start acts on a configured
     * view.
     */
    private void setupPlayer() {
        setupPlayerView();
        bindPlayerListeners();
        restorePlayback();
    }

    private void setupPlayerView() {
        setScreenMode(0);
        mVideoView.setBufferingIndicator(progressBar);
        // The spinner is shown up front only while the selected line's stream is live.
        if ("1".equals(currentStatusCode)) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void bindPlayerListeners() {
        playerClickListener = new PlayerClickListener();
        // These calls replace the debounced listeners from the binder for these views, so their
        // clicks reach onClick directly. goOnPlay gets a listener only here.
        playBtn.setOnClickListener(this);
        fullScreenBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        switchmodeBtn.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        goOnPlay.setOnClickListener(this);
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
            }
        });

        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                return false;
            }
        });

        mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                // When a stream completes, the same playUrl is loaded again. The view is not
                // started again here.
                mVideoView.setVideoPath(playUrl);
            }
        });
        mVideoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
                // The error code is logged and the handler returns true.
                Log.e("PLMediaPlayer", "Error code" + errorCode);
                return true;
            }
        });
    }

    private void restorePlayback() {
        // With auto-play, the continue prompt is hidden and playback starts only when the selected
        // line is live. Without it, the prompt stays visible until btn_is_play is tapped.
        if (isAutoPlay) {
            isContinuePlayLayout.setVisibility(View.GONE);
            if (mVideoView != null) {
                if ("1".equals(currentStatusCode)) {
                    mVideoView.start();
                    if (playBtn != null) {
                        playBtn.setImageResource(R.drawable.ic_media_pause);
                    }
                }
            }
        } else {
            isContinuePlayLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setPortrait() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setLandscape() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Full screen swaps in MATCH_PARENT params and requests landscape. exitFullScreen puts back
     * the saved params, so videoLayoutParams must be captured before the first toggle.
     */
    public void enterFullScreen() {
        videoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLandscape();
        fullScreen = true;
    }

    public void exitFullScreen() {
        videoLayout.setLayoutParams(videoLayoutParams);
        setPortrait();
        fullScreen = false;
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first. Only a second press, made outside full screen, reaches
        // the default handling.
        if (fullScreen) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before EventBus unregisters, so no stream keeps running after the
        // screen is gone.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles each live detail update. It stores the response and its line list, then reapplies
     * status, layout and info only if the live is upcoming or the selected line's stream status
     * differs from the last one applied. liveType is taken from the message first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(LiveDetailMessage message) {
        if (message == null) {
            return;
        }
        livingResponse = message.livingResponse;
        // videos is replaced before isStateChanged runs, because getCurrentStatus reads the
        // selected line from this new list.
        videos = livingResponse.getMain().getConfig().getVideos();

        //获取直播类型
        if (message.livingResponse != null && message.livingResponse.getMain() != null) {
            LivingResponse.MainEntity main = message.livingResponse.getMain();
            if (main != null) {
                liveType = main.getType();
            }
        }
        // When nothing relevant changed, the stored response and line list are still updated, so
        // later line taps use the new data.
        if (isStateChanged()) {
            applyLiveResponse();
        }

    }

    private void applyLiveResponse() {
        // The order matters: applyStatus sets statusCode, currentStatusCode and playUrl, and
        // applyVideoLines and its player setup then read them.
        applyStatus(livingResponse);
        applyVideoLines(livingResponse);
        bindLiveInfo(livingResponse);
    }

    private boolean isStateChanged() {
        return isLiveUpcoming() || isStreamStatusChanged();
    }

    private boolean isLiveUpcoming() {
        int state = livingResponse.getMain().getStatus();
        Log.i("LivingListItemActivity", "稿件状态：" + state);
        // With status 0, only the start time decides. With any other status, it counts as upcoming
        // only if the status differs from the last one applied and the start time is still ahead.
        // For example, status 1 against a stored 1 gives false.
        return state == 0 ? isBeforeStartTime() : state != statusCode && isBeforeStartTime();
    }

    private boolean isBeforeStartTime() {
        boolean beforeStart = false;
        try {
            String startTimeStr = livingResponse.getMain().getStartTime();
            // The start time must have the form yyyy-MM-dd HH:mm:ss. If parsing fails, the stack
            // trace is printed and the live counts as already started.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse(startTimeStr);
            beforeStart = new Date().compareTo(date) < 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return beforeStart;
    }

    private boolean isStreamStatusChanged() {
        boolean isChanged = false;
        try {
            String currentStatus = getCurrentStatus();
            Log.i("LivingListItemActivity", "当前流状态：" + currentStatus);
            // currentStatusCode still holds the status from the last applyStatus, so this detects
            // a stream going live or dropping on the selected line. Any exception is treated as no
            // change.
            isChanged = !currentStatusCode.equals(currentStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isChanged;
    }

    private void applyStatus(LivingResponse livingResponse) {
        // The status fields are set before the branch so that the layout step and the player step
        // that follow see this response's values.
        statusCode = livingResponse.getMain().getStatus();
        currentStatusCode = getCurrentStatus();
        playUrl = getCurrentLiveUrl();
        // Status 1 shows the live stream only when the selected line reports "1". Any other line
        // status shows the 'presenter away' message and stops the player.
        if (statusCode == 1) { //直播
            if (!TextUtils.isEmpty(currentStatusCode) && currentStatusCode.equals("1")) {
                //正在直播
                showStatusMessage(12);
            } else {
                //直播暂时中断
                showStatusMessage(13);
            }
        } else if (statusCode == 2) { //回放
            // Playback needs a selected line that exists and has a playback URL. Otherwise the
            // 'live ended' message is shown. playUrl is switched to the playback URL, and the
            // source is loaded only when auto-play is on.
            if (lineIndex > videos.size() || TextUtils.isEmpty(videos.get(lineIndex - 1).getAppPlaybackUrl())) {//不提供回放
                showStatusMessage(15);
            } else {
                playUrl = videos.get(lineIndex - 1).getAppPlaybackUrl();
                if (isAutoPlay) {
                    mVideoView.setVideoPath(playUrl);
                    showStatusMessage(16);
                }
            }
        }
    }


    /**
     * Chooses the header mode. liveType 0 gives picture-text. Otherwise the line count decides:
     * none gives the banner, and one or two give the player. More than two lines leaves the layout
     * as it is. playUrl is reset to the selected line's live URL before the mode is chosen.
     */
    private void applyVideoLines(LivingResponse livingResponse) {
        if (livingResponse != null) {
            if (videos != null && videos.size() > 0) {
                // When no lines exist, playUrl keeps the value applyStatus gave it.
                playUrl = getCurrentLiveUrl();
            }
            if (liveType == 0) {//图文直播
                applyLayoutMode(2);
            } else {
                switch (videos.size()) {
                    case 0:
                        applyLayoutMode(0);
                        break;
                    case 1:
                        applyLayoutMode(1);
                        break;
                    case 2:
                        applyLayoutMode(1);
                        break;
                }
            }
        }
    }

    //bind直播摘要、标题
    private void bindLiveInfo(LivingResponse livingResponse) {
        // A blank summary hides the abstract text rather than showing an empty view.
        if (StringUtils.isBlank(livingResponse.getMain().getContent())) {
            picAbstractText.setVisibility(View.GONE);
        } else {
            picAbstractText.setVisibility(View.VISIBLE);
            picAbstractText.setText(livingResponse.getMain().getContent());//摘要
        }
        liveTitle.setText(livingResponse.getMain().getTitle());//标题
    }

    private void showStatusMessage(int statusCode) {
        // The status text is shown first and each case then adjusts it. Cases 12 and 16 hide it
        // again and leave statusText null, so it is cleared. For liveType 0 the text is always
        // hidden at the end.
        String statusText = null;
        liveStatus.setVisibility(View.VISIBLE);
        switch (statusCode) {
            case 12://正在直播
                if ("1".equals(currentStatusCode)) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                liveStatus.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                // A new source is loaded and started only when nothing is already playing, so a
                // repeated live status does not restart the stream.
                if (!mVideoView.isPlaying()) {
                    mVideoView.setVideoPath(playUrl);
                    mVideoView.start();
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                }
                break;
            case 13://直播暂时中断
                progressBar.setVisibility(View.GONE);
                mVideoView.stopPlayback();
                mVideoView.setVisibility(View.GONE);
                statusText = "直播员暂时离开";
                break;
            case 16://正在回放
                progressBar.setVisibility(View.VISIBLE);
                liveStatus.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                playback_tag.setVisibility(View.VISIBLE);
                if (!mVideoView.isPlaying()) {
                    mVideoView.setVideoPath(playUrl);
                    mVideoView.start();
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                }
                break;
            case 14://建议切换线路
                mVideoView.stopPlayback();
                mVideoView.setVisibility(View.GONE);
                statusText = "建议切换到线路2继续观看直播";
                break;
            case 15://直播已结束
                progressBar.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                statusText = "直播已结束，稍后回来看精彩回放";
                mVideoView.stopPlayback();
                break;
            case 11://直播尚未开始
                // Case 11 reads the start time from livingResponse, so it needs a response to have
                // arrived.
                String time = livingResponse.getMain().getStartTime();
                statusText = "直播将于" + time + "开始";
                break;
        }
        liveStatus.setText(statusText);
        if (liveType == 0) {
            liveStatus.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(EventMessage.CountsMessage message) {
        if (message == null) {
            return;
        }
        CountsBean countsBean = message.countsBean;
        // The click count from the counts event is shown with the "人参加" suffix.
        liveTakeNum.setText(countsBean.getCountClick() + "人参加");
    }

    /**
     * This handler covers the same player ids as onClick, but its play case stops playback instead
     * of pausing, and it reloads playUrl without calling start.
     */
    private class PlayerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.player_button_play:
                    if (mVideoView.isPlaying()) {
                        playBtn.setImageResource(R.drawable.ic_media_play);
                        mVideoView.stopPlayback();
                    } else {
                        playBtn.setImageResource(R.drawable.ic_media_pause);
                        mVideoView.setVideoPath(playUrl);
                    }
                    break;
                case R.id.player_button_fullScreen:
                    if (fullScreen) {
                        exitFullScreen();
                    } else {
                        enterFullScreen();
                    }
                    break;
                case R.id.player_icon_close_bottom:
                    mVideoView.stopPlayback();
                    if (fullScreen) {
                        exitFullScreen();
                    }
                    switchmodeBtn.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                    playCtrlLayout.setVisibility(View.GONE);
                    break;
                case R.id.video_layout:
                    if (playCtrlLayout.getVisibility() == View.VISIBLE) {
                        playCtrlLayout.setVisibility(View.GONE);

                    } else if (playCtrlLayout.getVisibility() == View.GONE) {
                        playCtrlLayout.setVisibility(View.VISIBLE);

                    }
                    break;
                case R.id.palyer_switchmode_button:
                    switchmodeBtn.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    playCtrlLayout.setVisibility(View.VISIBLE);
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    mVideoView.setVideoPath(playUrl);
                    break;
            }
        }
    }
}
