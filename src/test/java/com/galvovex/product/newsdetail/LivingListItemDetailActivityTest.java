/*
 * Tests the live detail screen, LivingListItemDetailActivity. One test reaches it from the live
 * row in column 2's news loaded through ReaderRepository. The others open it directly and drive it
 * by posting LiveDetailMessage on the default EventBus, built from short JSON giving the live's
 * type, status, start time and video lines. From these they check which of player, banner, notice
 * and status text shows, line switching, back and fling handling, comment entry by config and
 * login, and sharing. Each controller started goes into opened and is destroyed after the test.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.helper.ColumnJsonUtil;
import com.galvovex.product.home.bean.LiveDetailMessage;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.product.newsdetail.repository.ReaderRepository;
import com.galvovex.product.util.JsonUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.pili.pldroid.player.widget.PLVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivingListItemDetailActivityTest {

    /**
     * A start time already passed.
     */
    private static final String PAST = "2024-05-01 13:00:00";
    /**
     * A start time far ahead, which the picture-text notice shows as written.
     */
    private static final String FUTURE = "2099-05-01 08:00:00";
    /**
     * Controllers started through start, kept so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ReaderApplication app;

    @Before
    public void setUp() {
        app = ReaderApplication.getInstance();
        // No config and no account, so each test sets the comment rules it needs and starts logged
        // out.
        app.configResponse = null;
        app.setAccountInfo(null);
        app.appSettings.autoPlay = true;
    }

    @After
    public void tearDown() {
        // destroying unregisters the screens from EventBus
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        // Cleared again because the comment test leaves its last config behind.
        app.configResponse = null;
    }

    @Test
    public void liveRowOpensTheScreenWithTheLiveFromTheStandIn() throws Exception {
        ApiStandIn.start();
        ApiStandIn.Calls rows = new ApiStandIn.Calls();
        // Loads the first twenty articles of column 2; rows.await(1) waits for that one call and
        // last() hands its response to the news-list parser.
        ReaderRepository.getInstance().loadData(app.baseUrl + "getArticles?columnId=2&start=0&count=20", rows);
        ArrayList<HashMap<String, String>> list = ColumnJsonUtil.parseNewsList(rows.await(1).last());
        // Keeps only rows whose linkID is 501, so position 0 is the live row.
        list.removeIf(row -> !"501".equals(row.get("linkID")));
        Activity host = start(Robolectric.buildActivity(Activity.class));
        // Tapping the row as NewsListAdapter shows it starts the detail screen, and that recorded
        // intent is then built into the screen.
        new NewsListAdapter(host, list, 2, "直播", 2, null).getView(0, null, new ListView(host)).performClick();
        LivingListItemDetailActivity act = start(Robolectric.buildActivity(LivingListItemDetailActivity.class,
                shadowOf(host).getNextStartedActivity()));

        assertEquals(2, act.mTablayout.getTabCount());
        assertEquals("直播", act.mTablayout.getTabAt(0).getText());
        assertEquals("聊天室", act.mTablayout.getTabAt(1).getText());
        assertFalse(act.getSupportActionBar().isShowing());
        // Playback and the participant count arrive later, so the test waits for both before
        // reading the views.
        ApiStandIn.await(() -> act.mVideoView.isPlaying() && act.liveTakeNum.getText().length() > 0);
        // live 501: video, live, two lines, line one streaming; article 116 has 900 clicks
        assertEquals("新公园开园仪式", act.liveTitle.getText().toString());
        assertEquals(View.VISIBLE, act.mVideoView.getVisibility());
        assertEquals("rtmp://127.0.0.1/live/501a", path(act));
        assertEquals(View.VISIBLE, act.lineTwo.getVisibility());
        assertEquals("900人参加", act.liveTakeNum.getText().toString());
        TextView liveText = null;
        // The live tab's fragment has a TextView as its root, holding the live's text.
        for (Fragment fragment : act.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DetailLivingFragment) {
                liveText = (TextView) fragment.getView();
            }
        }
        assertEquals("开园仪式现场直播", liveText.getText().toString());

        // leaving the screen stops the player
        PLVideoView video = act.mVideoView;
        // Destroyed now and dropped from opened, so tearDown does not destroy it a second time.
        opened.remove(opened.size() - 1).destroy();
        assertFalse(video.isPlaying());
    }

    @Test
    public void oneLinePlaysAndNoLinesShowsTheBanner() {
        LivingListItemDetailActivity act = open();
        // Type 1, status 1 and one streaming line: the video plays that line, and the line-one
        // button stays gone with no second line to switch to.
        post(main(1, 1, PAST, line("rtmp://t/one", "1")));
        assertEquals(View.VISIBLE, act.mVideoView.getVisibility());
        assertTrue(act.mVideoView.isPlaying());
        assertEquals("rtmp://t/one", path(act));
        assertEquals(View.GONE, act.lineOne.getVisibility());

        // No lines and a future start hide the video and show the banner; the notice stays gone
        // for type 1.
        post(main(1, 0, FUTURE));
        assertEquals(View.GONE, act.mVideoView.getVisibility());
        assertEquals(View.VISIBLE, act.picAbsLayout.getVisibility());
        assertEquals(View.GONE, act.noticeLayout.getVisibility());
    }

    @Test
    public void pausedLineShowsTheNoticeAndSwitchingPlaysLineTwo() {
        LivingListItemDetailActivity act = open();
        // Two streaming lines show both line buttons.
        post(main(1, 1, PAST, line("rtmp://t/a", "1"), line("rtmp://t/b", "1")));
        assertEquals(View.VISIBLE, act.lineOne.getVisibility());
        assertEquals(View.VISIBLE, act.lineTwo.getVisibility());
        // line two while line one plays; the player reopened keeps it
        click(act.lineTwo);
        assertEquals("rtmp://t/b", path(act));
        click(act.closeBtn);
        click(act.switchmodeBtn);
        assertEquals("rtmp://t/b", path(act));
        // Back on line one, which the next post marks as paused.
        click(act.lineOne);

        // Line one at status 0 while selected shows the away text and stops playback.
        post(main(1, 1, PAST, line("rtmp://t/a", "0"), line("rtmp://t/b", "1")));
        assertEquals("直播员暂时离开", act.liveStatus.getText().toString());
        assertEquals(View.VISIBLE, act.liveStatus.getVisibility());
        assertFalse(act.mVideoView.isPlaying());

        // Line two still streams, so switching to it plays again and hides the status.
        click(act.lineTwo);
        assertTrue(act.mVideoView.isPlaying());
        assertEquals("rtmp://t/b", path(act));
        assertEquals(View.GONE, act.liveStatus.getVisibility());

        // the live ends with line one left only
        post(main(1, 2, PAST, line("rtmp://t/a", "2")));
        assertEquals("直播已结束，稍后回来看精彩回放", act.liveStatus.getText().toString());
    }

    @Test
    public void pictureTextShowsTheStartTimeAndAnEndedLiveItsText() {
        LivingListItemDetailActivity act = open();
        // Type 0 with a future start shows the notice with the start time.
        post(main(0, 0, FUTURE));
        assertEquals(View.VISIBLE, act.noticeLayout.getVisibility());
        Spanned notice = (Spanned) act.noticeTime.getText();
        assertEquals("本次直播将于" + FUTURE + "开始", notice.toString());
        // Exactly one span styles the time: it starts after the six leading characters and ends
        // two before the end, so it covers only the start time.
        TextAppearanceSpan[] spans = notice.getSpans(0, notice.length(), TextAppearanceSpan.class);
        assertEquals(1, spans.length);
        assertEquals(6, notice.getSpanStart(spans[0]));
        assertEquals(notice.length() - 2, notice.getSpanEnd(spans[0]));

        // ended, its line without a playback URL
        post(main(1, 2, PAST, line("rtmp://t/a", "2")));
        // With an empty playback URL nothing plays after the end.
        assertEquals("直播已结束，稍后回来看精彩回放", act.liveStatus.getText().toString());
        assertEquals(View.VISIBLE, act.liveStatus.getVisibility());
        assertFalse(act.mVideoView.isPlaying());
    }

    @Test
    public void backLeavesFullScreenFirst() {
        LivingListItemDetailActivity act = open();
        // Full screen requests landscape; the first back returns to portrait without finishing,
        // and only the second back finishes.
        click(act.fullScreenBtn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        act.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void onlyAHorizontalFlingClosesTheLiveTab() {
        LivingListItemDetailActivity act = open();
        // A 300-pixel vertical fling leaves the screen open, while the same distance horizontally
        // finishes it.
        fling(act, 0, 300);
        assertFalse(act.isFinishing());
        fling(act, 300, 0);
        assertTrue(act.isFinishing());
    }

    @Test
    public void commentEntryFollowsAuditTypeLoginAndAnonymity() {
        // auditType 2 makes the comment entry INVISIBLE, keeping its space but showing nothing.
        app.configResponse = config("{'discuss':{'auditType':'2'}}");
        assertEquals(View.INVISIBLE, open().seeListItemDetailComment.getVisibility());

        // auditType 1 without anonymous comments sends a logged-out user to NewLoginActivity with
        // a toast.
        app.configResponse = config("{'discuss':{'auditType':'1','showAnonymous':false}}");
        LivingListItemDetailActivity act = open();
        click(act.seeListItemDetailComment);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // With anonymous comments allowed no activity starts, and a dialog opens instead.
        app.configResponse = config("{'discuss':{'auditType':'1','showAnonymous':true}}");
        act = open();
        click(act.seeListItemDetailComment);
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareOpensAChooserWithTheShareUrl() {
        LivingListItemDetailActivity act = open();
        click(act.seeListItemDetailShare);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with baseUrl, then newsid 998 and fileId 999 from open() as the
        // path, then the site id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                app.baseUrl + "998/999?site=" + ReaderApplication.siteId));
    }

    /** Opens the screen with NewsListAdapter.openLiveDetail's extras, for a live the stand-in lacks. */
    private LivingListItemDetailActivity open() {
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.fileId = "999";
        seeLiving.title = "测试直播";
        Bundle b = new Bundle();
        b.putSerializable("seeLiving", seeLiving);
        b.putString("sourceType", "1");
        // newsid 998 here and fileId 999 above make up the path checked in the share test.
        b.putInt("newsid", 998);
        b.putString("fullNodeName", "直播");
        Intent intent = new Intent(app, LivingListItemDetailActivity.class).putExtras(b);
        return start(Robolectric.buildActivity(LivingListItemDetailActivity.class, intent));
    }

    /**
     * Records the controller before setup, so tearDown destroys it even when setup throws.
     */
    private <T extends Activity> T start(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // lets Butter Knife's click debouncing enable clicks again
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends down at (100, 300), a move halfway and an up at the end within 20 milliseconds, a
     * quick gesture covering dx by dy pixels.
     */
    private static void fling(Activity act, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        act.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx / 2, 300 + dy / 2, 0));
        act.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 300 + dy, 0));
    }

    private static String path(LivingListItemDetailActivity act) {
        // Reads the video view's private videoPath field by reflection, the address last handed to
        // the player.
        return ReflectionHelpers.getField(act.mVideoView, "videoPath");
    }

    /**
     * One video line with the given live URL, an empty playback URL and the given status, written
     * with single quotes that post turns into double quotes.
     */
    private static String line(String url, String status) {
        return "{'appLiveUrl':'" + url + "','appPlaybackUrl':'','currentStatus':'" + status + "'}";
    }

    /**
     * A live's main block: type, status, title, summary and start time, an empty banner, and the
     * given lines joined into the videos array.
     */
    private static String main(int type, int status, String startTime, String... lines) {
        return "{'type':" + type + ",'status':" + status + ",'title':'直播','content':'摘要','startTime':'"
                + startTime + "','config':{'appBanner':'','videos':[" + String.join(",", lines) + "]}}";
    }

    private static void post(String main) {
        // Swaps the single quotes for double quotes before parsing, and the assertions after each
        // post read the screen straight away.
        String json = ("{'main':" + main + "}").replace('\'', '"');
        EventBus.getDefault().post(new LiveDetailMessage(JsonUtil.parseObject(json, LivingResponse.class)));
    }

    private static ConfigResponse config(String json) {
        // Parses a config written with single quotes, as the comment test sets it on the
        // application.
        return JsonUtil.parseObject(json.replace('\'', '"'), ConfigResponse.class);
    }
}
