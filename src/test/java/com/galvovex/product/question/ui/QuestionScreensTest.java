/*
 * Robolectric UI tests of the question screens. Column fragments are made by
 * ColumnUtils.createColumnFragment from a column style number and hosted in a bare
 * FragmentActivity, and QuestionDetailActivity is started from an intent. The tests click through
 * categories, follow, open and ask, then wait for list counts, toast text, visibility or server
 * request counts to change. They also check the network-error toast and that a malformed reply
 * stops refreshing. tearDown signs out and sets apiUrl and baseUrl back to the app_global_address
 * string, since some tests point them elsewhere.
 */
package com.galvovex.product.question.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.network.QuestionRepository;
import com.galvovex.product.util.ColumnUtils;
import com.galvovex.product.widget.FollowButton;
import com.galvovex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

    private ReaderApplication app;
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiStandIn.start();
        app = ReaderApplication.getInstance();
        app.setAccountInfo(null);
    }

    @After
    public void tearDown() {
        app.setAccountInfo(null);
        app.apiUrl = app.baseUrl = app.getString(R.string.app_global_address);
    }

    private static Account account(String userId) {
        return new Account(new Account.Member(userId, "读者", ""));
    }

    /** The fragment of a column of that style, shown in an activity. */
    private static Fragment show(int style) {
        Column column = new Column();
        column.setColumnStyle(style);
        // The style picks the fragment: in these tests 107 gives the subject list with category
        // tabs, while 2000001 and 2000002 give the lists of my follows and my questions.
        Fragment fragment = ColumnUtils.createColumnFragment(column, null);
        // commitNow attaches the fragment at once, so getView() is ready when this returns.
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static ListView list(View view) {
        return (ListView) view.findViewById(R.id.question_list);
    }

    @Test
    public void columnListsSubjectsByCategoryFollowsAndOpensOne() {
        Fragment fragment = show(107);
        ListView list = list(fragment.getView());
        LinearLayout types = (LinearLayout) fragment.getView().findViewById(R.id.question_types);
        ApiStandIn.await(() -> list.getCount() == 3 && types.getChildCount() == 3);

        // Clicking the third category narrows the list to the one subject in it.
        types.getChildAt(2).performClick();
        ApiStandIn.await(() -> list.getCount() == 1);
        QuestionListBean subject = (QuestionListBean) list.getItemAtPosition(0);
        assertEquals("公交线路调整征集意见", subject.getTitle());

        // A row is built straight from the adapter to reach its follow button.
        View row = list.getAdapter().getView(0, null, list);
        FollowButton follow = (FollowButton) row.findViewById(R.id.question_follow);
        assertEquals("关注", follow.getText().toString());
        // While signed out, following starts the login screen instead of sending a request.
        follow.performClick();
        Intent login = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());

        app.setAccountInfo(account("t8-user"));
        // Once signed in, the same click subscribes, and state 2 shows "已关注".
        follow.performClick();
        ApiStandIn.await(() -> follow.getState() == 2);
        assertEquals("已关注", follow.getText().toString());

        // A row click opens the detail screen with the subject's id, 2, as an extra.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("subjectId", 0));

        // the followed subject is in my follows
        ListView mine = (ListView) show(2000001).getView();
        // The test waits for the adapter to be set as the sign that the list has loaded.
        ApiStandIn.await(() -> mine.getAdapter() != null);
        assertEquals(1, mine.getCount());
        assertEquals("公交线路调整征集意见", mine.getItemAtPosition(0).toString());

        // With that address, clicking a category ends in the network-error toast; tearDown
        // restores baseUrl.
        app.baseUrl = "http://127.0.0.1:1/";
        types.getChildAt(0).performClick();
        ApiStandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsHotAndLatestWithTheCountAndAsks() {
        app.setAccountInfo(account("t8-asker"));
        Intent intent = new Intent(app, QuestionDetailActivity.class).putExtra("subjectId", 1)
                .putExtra("title", "老旧小区改造怎么做？");
        ActivityController<QuestionDetailActivity> controller =
                Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup();
        QuestionDetailActivity activity = controller.get();
        ListView hot = list(activity.findViewById(R.id.question_hot));
        ListView latest = list(activity.findViewById(R.id.question_latest));
        TextView header = (TextView) activity.findViewById(R.id.question_header);
        // Hot and latest lists load separately: hot shows 2002 first and latest shows 2003 first,
        // and the header joins the title with the answer count.
        ApiStandIn.await(() -> hot.getCount() == 3 && latest.getCount() == 3);
        assertEquals(2002, ((QuestionAnwserBean) hot.getItemAtPosition(0)).getFileId());
        assertEquals(2003, ((QuestionAnwserBean) latest.getItemAtPosition(0)).getFileId());
        assertEquals("老旧小区改造怎么做？\n共3个回答", header.getText().toString());

        // "more" starts after the last answer (2001) and appends the stand-in's next page (none);
        // a copy of that page cached by an earlier visit is not shown as well
        QuestionRepository repo = QuestionRepository.getInstance();
        // Answer 1999 and a count of 4 would show up as a fourth row if this cached page were
        // displayed.
        repo.cache.put(repo.buildQuestionListUrl(app.baseUrl, ReaderApplication.siteId, 1, 2001, 20),
                "{\"list\":[{\"fileId\":1999,\"question\":\"早先的问题\"}],\"countAnswer\":4,\"main\":{\"title\":\"t\"}}");
        View more = activity.findViewById(R.id.question_latest).findViewById(R.id.question_more);
        more.performClick();
        // The test waits for the more button to be hidden, as the sign that the empty next page
        // has been handled.
        ApiStandIn.await(() -> more.getVisibility() == View.GONE);
        assertEquals(3, latest.getCount());

        EditText input = (EditText) activity.findViewById(R.id.question_input);
        View send = activity.findViewById(R.id.question_send);
        int asks = server.requests("ask");
        // A blank question is refused on the spot with a toast; the request count below shows it
        // sends nothing.
        input.setText("  ");
        send.performClick();
        assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
        input.setText("路灯什么时候修？");
        send.performClick();
        // A successful ask clears the input, and the wait uses that as its signal. Exactly one ask
        // request went out, and the loading view is hidden again.
        ApiStandIn.await(() -> input.getText().length() == 0);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        assertEquals(asks + 1, server.requests("ask"));
        assertEquals(View.GONE, activity.findViewById(R.id.question_loading).getVisibility());
        controller.destroy();

        // the stand-in lists it in my questions
        ListView mine = (ListView) show(2000002).getView();
        ApiStandIn.await(() -> mine.getAdapter() != null);
        assertEquals(1, mine.getCount());
        assertEquals("路灯什么时候修？", mine.getItemAtPosition(0).toString());
    }

    @Test
    public void malformedRepliesEndTheLoadingWithAnError() throws Exception {
        // Both addresses answer 200 with "not json", so the replies to both fragments fail to
        // parse.
        app.apiUrl = app.baseUrl = ApiStandIn.replying(200, "not json");
        Fragment subjects = show(107);
        Fragment answers = QAListFragment.newInstance(1, 0);
        subjects.getFragmentManager().beginTransaction().add(android.R.id.content, answers).commitNow();
        // One toast per fragment, and both swipe-refresh indicators must have stopped.
        ApiStandIn.await(() -> ShadowToast.shownToastCount() == 2);
        for (Fragment fragment : new Fragment[]{subjects, answers}) {
            assertFalse(((SwipeRefreshLayout) fragment.getView().findViewById(R.id.question_refresh)).isRefreshing());
        }

        ApiStandIn.Calls mine = new ApiStandIn.Calls();
        QuestionRepository.getInstance().loadMySubscriptions(0, "u", mine);
        // loadMySubscriptions takes no base URL, and with these addresses set it ends in a single
        // failure.
        assertEquals(1, mine.await(1).fail.size());
    }
}
