/*
 * Checks TaskSubmitUtil's point submissions against the points endpoint. A signed-in member gets a
 * reward toast and a log line naming the member. A null user sends nothing. A member who already
 * scored a type today gets no second toast.
 */
package com.galvovex.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.TaskSubmitUtil.TaskType;
import com.galvovex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskSubmitUtilTest {

    /**
     * Path of the points endpoint, used to read how many requests reached it.
     */
    private static final String POINTS = "amuc/api/event/event1";
    private ApiServer api;
    private ReaderApplication app;

    @Before
    public void setUp() {
        api = ApiStandIn.start();
        app = ReaderApplication.getInstance();
        app.setAccountInfo(null);
    }

    @After
    public void tearDown() {
        app.setAccountInfo(null);
    }

    private static Account account(String userId) {
        return new Account(new Account.Member(userId, "读者", ""));
    }

    /**
     * Scans the log lines Robolectric captured under the TaskSubmitUtil tag for the given text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TaskSubmitUtil")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void submitTaskShowsTheRewardToast() {
        // A new member id on each run, so no award already counted for today can cap this one.
        String user = "pts-" + System.nanoTime();
        app.setAccountInfo(account(user));
        new TaskSubmitUtil().submitTask(app, TaskType.BROWSE_NEWS_CONTENT);
        ApiStandIn.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("阅读新闻成功!奖励1积分", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("member=" + user));
    }

    @Test
    public void noUserPostsNothingAndTheAccountsCappedScoreShowsNoToast() {
        TaskSubmitUtil util = new TaskSubmitUtil();
        String user = "pts-" + System.nanoTime();
        int before = api.requests(POINTS);
        // A null user sends no request. Only the next call and the one further below reach the
        // server, which gives the rise of 2 checked at the end.
        util.submitTaskForUser(app, TaskType.APP_START, null);
        util.submitTaskForUser(app, TaskType.APP_START, user);
        ApiStandIn.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("启动应用成功!奖励2积分", ShadowToast.getTextOfLatestToast());

        // the stored account's id wins over the argument; it already had its one start today
        app.setAccountInfo(account(user));
        util.submitTaskForUser(app, TaskType.APP_START, "someone-else");
        // The capped reply carries -1, which is logged but produces no toast, so the toast count
        // stays at one.
        ApiStandIn.await(() -> logged("code===-1"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(before + 2, api.requests(POINTS));
    }
}
