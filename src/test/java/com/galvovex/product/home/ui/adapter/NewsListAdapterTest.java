/*
 * Exercises NewsListAdapter against column data served by ApiStandIn. Rows are fetched through
 * ReaderRepository and parsed with ColumnJsonUtil, as a news list would load them. Each test then
 * builds views with getView and checks row types, bound texts and visibility, image URL choice,
 * and the screens that taps start. Taps are observed through Robolectric's record of started
 * activities, read back one intent at a time. Steps that hit the network wait by idling the main
 * looper. Tests change shared state on the application, such as the signed-in account,
 * configParams and subscribeColumns.
 */
package com.galvovex.product.home.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.helper.ColumnJsonUtil;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.repository.ReaderRepository;
import com.galvovex.product.question.presenter.QuestionListPresenter;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.widget.FollowButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Rows of column 1 from the stand-in, by position: 0 news 101, 1 big news, 2 news card module,
 * 3 image list, 4 big image list, 5 columns module, 6 video, 7 big video, 8 topic, 9 big topic,
 * 10 questions module, 11 live, 12 big live, 13 ad, 14 vote (4), 15 ad video (12), 16 ask-gov
 * module, 17 activity (7), 18 activity (72), 19 activities module.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterTest {
    private Activity activity;
    private ReaderApplication app;
    /**
     * Used only as the parent argument of getView; the adapter is never set on it.
     */
    private ListView parent;

    @Before
    public void setUp() {
        ApiStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = (ReaderApplication) activity.getApplication();
        // Tests start signed out, so taps that need a member, such as the vote row and the follow
        // button, open NewLoginActivity first.
        app.setAccountInfo(null);
        parent = new ListView(activity);
    }

    /** A column's rows as NewsColumnListFragment loads them. */
    private ArrayList<HashMap<String, String>> rows(int columnId) throws Exception {
        // Calls records callback results, and await(1) idles the main looper until one reply or
        // failure arrives. last() reads the newest success, so a failed load ends in an index
        // error rather than a silent empty list.
        ApiStandIn.Calls calls = new ApiStandIn.Calls();
        ReaderRepository.getInstance().loadData(app.baseUrl + "getArticles?columnId=" + columnId + "&start=0&count=20", calls);
        return ColumnJsonUtil.parseNewsList(calls.await(1).last());
    }

    /**
     * The style is passed both directly and on the Column, so the two values never disagree within
     * a test.
     */
    private NewsListAdapter adapter(int style, ArrayList<HashMap<String, String>> rows) {
        Column column = new Column();
        column.setColumnId(1);
        column.setColumnName("要闻");
        column.setColumnStyle(style);
        return new NewsListAdapter(activity, rows, 1, "要闻", 0, 1, style, column, null);
    }

    private View row(NewsListAdapter adapter, int position) {
        return adapter.getView(position, null, parent);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * Pops the next recorded start, so each call consumes one intent; if a tap started nothing,
     * the intent is null and reading its component throws.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Expected types by position follow the class comment's row list. The vote row and the ad
     * video row (14 and 15) fall back to the plain news type, and both activity rows map to
     * TYPE_ACTIVITY.
     */
    @Test
    public void rowTypeFollowsArticleTypeBigPicModuleAndStyle225() throws Exception {
        NewsListAdapter a = adapter(201, rows(1));
        int[] types = {a.TYPE_NEWS_ITEM, a.TYPE_NEWS_ITEM_BIG_PIC, a.TYPE_RECOMMEND_CARD, a.TYPE_IMAGE_LIST,
                a.TYPE_IMAGE_LIST_BIG_PIC, a.TYPE_RECOMMEND_COLUMNS, a.TYPE_VIDEO, a.TYPE_VIDEO_BIG_PIC, a.TYPE_TOPIC,
                a.TYPE_TOPIC_BIG_PIC, a.TYPE_RECOMMEND_QUESTIONS, a.TYPE_LIVE, a.TYPE_LIVE_BIG_PIC, a.TYPE_AD,
                a.TYPE_NEWS_ITEM, a.TYPE_NEWS_ITEM, a.TYPE_RECOMMEND_ASK, a.TYPE_ACTIVITY, a.TYPE_ACTIVITY,
                a.TYPE_RECOMMEND_ACTIVITY};
        assertEquals(types.length, a.getCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], a.getItemViewType(i));
        }
        // Style 225 turns rows into TYPE_LIVE_LIST; the first two rows of column 2 are checked.
        NewsListAdapter live = adapter(225, rows(2));
        assertEquals(live.TYPE_LIVE_LIST, live.getItemViewType(0));
        assertEquals(live.TYPE_LIVE_LIST, live.getItemViewType(1));
    }

    @Test
    public void bindShowsTitleTagInfoItemsAndCounts() throws Exception {
        ArrayList<HashMap<String, String>> rows = rows(1);
        NewsListAdapter a = adapter(201, rows);
        View news = row(a, 0);
        // Row 0 expects no tag, the publish time in the first info slot, the comment count in the
        // second, and the third slot hidden.
        assertEquals("城市新建三座公园今日开放", text(news, R.id.news_item_title));
        assertEquals(View.GONE, visibility(news, R.id.tv_newsitem_tag));
        assertEquals(DateFormatUtil.formatPublishTime("2024-05-01 08:30:00"), text(news, R.id.detail0));
        assertTrue(text(news, R.id.detail1).endsWith("人评论"));
        assertEquals(View.GONE, visibility(news, R.id.detail2));

        // tags: ad, topic, live, a row's own mark
        View ad = row(a, 13);
        assertEquals("广告", text(ad, R.id.tv_newsitem_tag));
        // Ad tags are grey, which is the look TagTextView gives type 101; topic tags use the theme
        // colour.
        assertEquals(Color.GRAY, ((TextView) ad.findViewById(R.id.tv_newsitem_tag)).getCurrentTextColor());
        View topic = row(a, 8);
        assertEquals("专题", text(topic, R.id.tv_newsitem_tag));
        assertEquals(activity.getResources().getColor(R.color.theme_color),
                ((TextView) topic.findViewById(R.id.tv_newsitem_tag)).getCurrentTextColor());
        assertEquals("直播", text(row(a, 11), R.id.tv_newsitem_tag));
        // A row's own mark replaces the derived tag. The adapter reads the same list it was given,
        // so editing rows shows up on the next getView.
        rows.get(0).put("mark", "独家");
        assertEquals("独家", text(row(a, 0), R.id.tv_newsitem_tag));

        // info items in the configured order; a blank source is the app name
        app.configParams.listInfoItems = Arrays.asList(3, 2, 1, 0);
        // listInfoItems maps slots to codes: detail0 gets code 3 (the source, blank here, so
        // app_name), detail1 code 2 (reads), detail2 code 1 (comments) and detail3 code 0 (publish
        // time).
        topic = row(a, 8);
        assertEquals(activity.getString(R.string.app_name), text(topic, R.id.detail0));
        assertTrue(text(topic, R.id.detail1).endsWith("人阅读"));
        assertTrue(text(topic, R.id.detail2).endsWith("人评论"));
        assertEquals(DateFormatUtil.formatPublishTime("2024-05-01 12:00:00"), text(topic, R.id.detail3));
        // A live row under style 225 shows only a participant count, and its second slot is
        // hidden.
        View live = row(adapter(225, rows(2)), 0);
        assertTrue(text(live, R.id.detail0).endsWith("人参与"));
        assertEquals(View.GONE, visibility(live, R.id.detail1));

        // picture count, hidden at 0; video length
        assertEquals("8", text(row(a, 4), R.id.image_count));
        // Row 4 expects eight pictures, while row 1 has a count of 0, so its badge is hidden.
        assertEquals(View.GONE, visibility(row(a, 1), R.id.image_count));
        // With an hour part, the hours go unpadded (1:02:05); without one, minutes are padded to
        // two digits, so 65 seconds gives 01:05.
        assertEquals("1:02:05", text(row(a, 7), R.id.video_length));
        rows.get(7).put("duration", "65");
        assertEquals("01:05", text(row(a, 7), R.id.video_length));
    }

    @Test
    public void imageUrlOrderAndLimitedLoading() throws Exception {
        HashMap<String, String> pics = new HashMap<>();
        pics.put("picSmall", "s");
        pics.put("picMiddle", "m");
        pics.put("picBig", "b");
        // Thumbnails prefer picSmall, then picMiddle, then picBig; the main image prefers
        // picMiddle, then picBig, then picSmall.
        assertEquals("s", NewsListAdapter.getThumbnailUrl(pics));
        assertEquals("m", NewsListAdapter.getMainImageUrl(pics));
        pics.remove("picMiddle");
        assertEquals("b", NewsListAdapter.getMainImageUrl(pics));
        pics.remove("picBig");
        assertEquals("s", NewsListAdapter.getMainImageUrl(pics));
        pics.put("picMiddle", "m");
        pics.put("picBig", "b");
        pics.remove("picSmall");
        assertEquals("m", NewsListAdapter.getThumbnailUrl(pics));
        pics.remove("picMiddle");
        assertEquals("b", NewsListAdapter.getThumbnailUrl(pics));

        // limited and not allowed: the placeholder and no request (Glide tags the views it loads)
        NewsListAdapter a = adapter(201, rows(1));
        app.configParams.imageLoadLimited = true;
        app.configParams.imageLoadAllowed = false;
        ImageView image = (ImageView) row(a, 0).findViewById(R.id.news_item_image);
        assertEquals(R.drawable.nflogo, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertNull(image.getTag());
        // Once loading is allowed again, a freshly built row's image view carries a tag, which
        // shows that a request was made.
        app.configParams.imageLoadAllowed = true;
        assertNotNull(row(a, 0).findViewById(R.id.news_item_image).getTag());
    }

    @Test
    public void tapsOpenTheirScreensWithExtras() throws Exception {
        NewsListAdapter a = adapter(201, rows(1));
        // requests("event") counts the read events the server has received. The row tap posts one,
        // so the test waits until the count passes its earlier value.
        int reads = ApiStandIn.start().requests("event");
        row(a, 0).performClick();
        ApiStandIn.await(() -> ApiStandIn.start().requests("event") > reads);
        Intent news = started(NewsDetailService.NewsDetailActivity.class);
        assertEquals(101, news.getIntExtra("theNewsID", 0));
        assertEquals("城市新建三座公园今日开放", news.getStringExtra("theTitle"));
        // The columnId extra is a query fragment, not a bare number.
        assertEquals("&columnId=1", news.getStringExtra("columnId"));
        assertEquals("http://127.0.0.1:18631/img/a101s.jpg", news.getStringExtra("imageUrl"));
        // isScore is expected to be true for row 0 and false for the big-picture row 1.
        assertTrue(news.getBooleanExtra("isScore", false));
        row(a, 1).performClick();
        assertFalse(started(NewsDetailService.NewsDetailActivity.class).getBooleanExtra("isScore", true));

        row(a, 6).performClick();
        assertEquals(105, started(DetailVideoActivity.class).getIntExtra("theNewsID", 0));
        row(a, 3).performClick();
        assertEquals("103", started(ImageViewActivity.class).getStringExtra("fileId"));
        row(a, 8).performClick();
        assertEquals("9001", started(XHSpecialActivity.class).getStringExtra("specialnodeid"));
        row(a, 11).performClick();
        Intent live = started(LivingListItemDetailActivity.class);
        assertEquals(109, live.getIntExtra("newsid", 0));
        assertEquals("501", ((SeeLiving) live.getSerializableExtra("seeLiving")).fileId);
    }

    @Test
    public void adTapsLowerTheSchemeGateVotesAndNeedTheNetwork() throws Exception {
        ArrayList<HashMap<String, String>> rows = rows(1);
        NewsListAdapter a = adapter(201, rows);
        // An upper-case scheme is still accepted, and it is lower-cased before the web screen
        // opens.
        rows.get(13).put("contentUrl", "HTTP://127.0.0.1:18631/getConfig");
        row(a, 13).performClick();
        assertEquals("http://127.0.0.1:18631/getConfig", started(LinkWebViewActivity.class).getStringExtra("URL"));

        // Voting needs a member, so the signed-out tap opens only the sign-in screen and nothing
        // else after it.
        row(a, 14).performClick();
        started(NewLoginActivity.class);
        assertNull(shadowOf(activity).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the ad-video tap starts nothing and shows the network-error
        // toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(a, 15).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.network_error)));
    }

    @Test
    public void moduleRowsShowTheirListsAndOpenMore() throws Exception {
        ArrayList<HashMap<String, String>> rows = rows(1);
        NewsListAdapter a = adapter(201, rows);
        // Binding the columns module adds its column (id 17) to subscribeColumns. Binding it again
        // through a new adapter keeps the size at one, so duplicates are skipped.
        app.subscribeColumns = new ArrayList<>();
        View columns = row(a, 5);
        assertEquals(1, app.subscribeColumns.size());
        assertEquals(17, app.subscribeColumns.get(0).getColumnId());
        row(adapter(201, rows), 5);
        assertEquals(1, app.subscribeColumns.size());
        RecyclerView recycler = (RecyclerView) columns.findViewById(R.id.recommend_list_view);
        RecommendColumnAdapter columnAdapter = (RecommendColumnAdapter) recycler.getAdapter();
        // The recommendation list holds three columns, and tapping the first opens
        // ColumnFragmentActivity with that column as the "column" extra.
        assertEquals(3, columnAdapter.getItemCount());
        RecommendColumnAdapter.ColumnHolder holder = columnAdapter.onCreateViewHolder(recycler, 0);
        columnAdapter.onBindViewHolder(holder, 0);
        assertEquals("科技", holder.nameView.getText().toString());
        holder.itemView.performClick();
        assertEquals(17, ((Column) started(ColumnFragmentActivity.class).getSerializableExtra("column")).getColumnId());

        // After loadLikedIds(null) and binding the questions module, question 1 is expected to be
        // liked and question 2 not.
        QuestionListPresenter.loadLikedIds(null);
        ListView questions = (ListView) row(a, 10).findViewById(R.id.recommend_list_view);
        assertTrue(QuestionListPresenter.isLiked(1));
        assertFalse(QuestionListPresenter.isLiked(2));
        assertEquals(2, questions.getAdapter().getCount());
        // follow: signed out the sign-in screen, signed in the stand-in follows it
        FollowButton follow = (FollowButton) questions.getAdapter().getView(1, null, questions)
                .findViewById(R.id.question_follow);
        // A tap while signed out only opens NewLoginActivity. After signing in, the next tap moves
        // the button to state 2 once the server replies, and the account is cleared again for the
        // steps that follow.
        follow.performClick();
        started(NewLoginActivity.class);
        app.setAccountInfo(new Account(new Account.Member("t11-user", "读者", "")));
        follow.performClick();
        ApiStandIn.await(() -> follow.getState() == 2);
        app.setAccountInfo(null);

        // "more": module type 0 the target column's style, 1 215, 2 107, 4 221; 3 the 222 screen
        int[][] more = {{2, 201}, {5, 215}, {10, 107}, {19, 221}};
        // Each pair is a module row's position and the column style index that its show-more tap
        // must produce.
        for (int[] m : more) {
            row(a, m[0]).findViewById(R.id.show_more).performClick();
            Column column = (Column) started(ColumnFragmentActivity.class).getSerializableExtra("column");
            assertEquals(m[1], column.getColumnStyleIndex());
        }
        // The ask-gov module's show-more opens ColumnFragmentActivity without a column extra.
        row(a, 16).findViewById(R.id.show_more).performClick();
        assertFalse(started(ColumnFragmentActivity.class).hasExtra("column"));

        // the top divider is hidden after a module
        NewsListAdapter b = adapter(201, new ArrayList<>(Arrays.asList(rows.get(17), rows.get(16), rows.get(19))));
        // Rows 17, 16 and 19 give an activity, the ask-gov module and then the activities module.
        // A row after an ordinary row keeps its top divider; a row after a module hides it.
        assertEquals(View.VISIBLE, visibility(row(b, 1), R.id.item_top_divider));
        assertEquals(View.GONE, visibility(row(b, 2), R.id.item_top_divider));
        // new data: position 1 now holds the columns module, not the cached ask-gov view
        b.setDataList(new ArrayList<>(Arrays.asList(rows.get(17), rows.get(5), rows.get(19))));
        assertTrue(row(b, 1).findViewById(R.id.recommend_list_view) instanceof RecyclerView);
    }

    @Test
    public void activityRowsBindWithoutThrowing() throws Exception {
        // Both activity rows, each with a different activity type, must bind and show their
        // titles.
        NewsListAdapter a = adapter(201, rows(1));
        assertEquals("活动：亲子阅读周", text(row(a, 17), R.id.news_item_title));
        assertEquals("活动：社区义诊报名", text(row(a, 18), R.id.news_item_title));
    }
}
