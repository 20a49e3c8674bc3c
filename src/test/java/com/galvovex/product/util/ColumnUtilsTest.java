/*
 * Checks ColumnUtils against columns built here, either with only a style or with an id, name,
 * style and shared link. openColumn is run from a fresh activity and judged by the intent it
 * starts: which screen it opens, which extras it carries, and whether signed-out users are sent to
 * login for gated styles. createColumnFragment is checked per style by fragment class and
 * arguments, with and without a fragment transaction. Icon choice and style lookup close the file.
 */
package com.galvovex.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.search.ui.SearchNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColumnUtilsTest {

    /**
     * Sets only the style and no id, which is why the search intent below is expected to carry the
     * columnId "0".
     */
    private static Column column(int style) {
        Column column = new Column();
        column.setColumnStyle(style);
        return column;
    }

    private static Column column(int id, String name, int style) {
        Column column = column(style);
        column.setColumnId(id);
        column.setColumnName(name);
        // Every full column gets this link, so the 206 and 224 fragment arguments below can be
        // recognised as copied from it.
        column.setLinkUrl("http://127.0.0.1:18631/link");
        return column;
    }

    /** Opens the column from a fresh activity; returns what it started (null: nothing). */
    private static Intent open(Column column) {
        // A new activity per call means getNextStartedActivity sees only this call's intent. A
        // null result shows that openColumn started nothing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColumnUtils.openColumn(activity, column, ReaderApplication.getInstance());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // The greedy pattern drops everything up to the last dot, so
        // com.galvovex.product.memberCenter.ui.NewLoginActivity becomes NewLoginActivity.
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The built tabs of an intent as "style name;..." */
    @SuppressWarnings("unchecked")
    private static String tabs(Intent intent) {
        StringBuilder tabs = new StringBuilder();
        for (Column c : (ArrayList<Column>) intent.getSerializableExtra("columns")) {
            tabs.append(c.getColumnStyle()).append(' ').append(c.getColumnName()).append(';');
        }
        return tabs.toString();
    }

    @Test
    public void openColumnRoutesSearchAndGatesLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        // Signing out makes style 302 go to login, while style 313 still opens the search screen
        // with the column's id as a string extra.
        app.setAccountInfo(null);

        ColumnUtils.openColumn(activity, column(313), app);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchNewsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("0", search.getStringExtra("columnId"));

        ColumnUtils.openColumn(activity, column(302), app);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void openColumnPassesEachStylesExtras() {
        // Style 216 opens the discovery detail screen and passes the id twice, as the string
        // thisAttID and as the int theParentColumnID. It also passes the very same column object.
        Column local = column(4, "本地号", 216);
        Intent discovery = open(local);
        assertEquals("NewsDiscoveryDetailActivity", screen(discovery));
        assertEquals("4", discovery.getStringExtra("thisAttID"));
        assertEquals(4, discovery.getIntExtra("theParentColumnID", 0));
        assertTrue(discovery.getBooleanExtra("isFromSubscribe", false));
        assertSame(local, discovery.getSerializableExtra("column"));

        // Style 304 does not pass the column on. Instead it builds two new tab columns with their
        // own styles and names, and the second tab gets its own link rather than the column's.
        Intent history = open(column(10, "阅读记录", 304));
        assertEquals("ColumnFragmentActivity", screen(history));
        assertEquals("1000004 最近阅读;206 阅读成就;", tabs(history));
        ArrayList<?> built = (ArrayList<?>) history.getSerializableExtra("columns");
        assertEquals("http://www.baidu.com/", ((Column) built.get(1)).getLinkUrl());

        // Style 308 likewise passes a new column with style 308 and its own name, not the name it
        // was given.
        Column offline = (Column) open(column(8, "我的下载", 308)).getSerializableExtra("column");
        assertEquals("308 离线下载", offline.getColumnStyle() + " " + offline.getColumnName());

        assertNull(open(null));
    }

    @Test
    public void openColumnSendsSignedOutUsersToLoginForGatedStylesOnly() {
        ReaderApplication app = ReaderApplication.getInstance();
        app.setAccountInfo(null);
        // Each of these styles is gated: with no account set, the intent opens the login screen
        // instead of the column.
        for (int style : new int[] {301, 303, 310, 309, 311, 314}) {
            assertEquals("style " + style, "NewLoginActivity", screen(open(column(style))));
        }
        // Style 205 is not gated, so the same column object is passed on even while signed out.
        Column other = column(205);
        assertSame(other, open(other).getSerializableExtra("column"));

        // Once an account is set, 301 and 310 each open two tabs of their own styles, 302 opens
        // the member center with mctype 4, and 303 and 309 open the column screen with the column
        // itself.
        app.setAccountInfo(new Account(new Account.Member("t4-user", "t4-user", "")));
        assertEquals("1000003 评论我的;1000002 通知;", tabs(open(column(301))));
        assertEquals("2000001 关注;2000002 提问;", tabs(open(column(310))));
        Intent collect = open(column(302));
        assertEquals("MyMemberCenterActivity", screen(collect));
        assertEquals(4, collect.getIntExtra("mctype", 0));
        for (int style : new int[] {303, 309}) {
            Column column = column(style);
            Intent intent = open(column);
            assertEquals("ColumnFragmentActivity", screen(intent));
            assertSame(column, intent.getSerializableExtra("column"));
        }
        // The account is cleared again because the application object is shared with the other
        // tests.
        app.setAccountInfo(null);
    }

    @Test
    public void createColumnFragmentPicksTheFragmentAndItsArgumentsByStyle() {
        // Each entry pairs a style with the simple name of the fragment class it must produce when
        // no transaction is given. Here 999 serves as an unhandled style.
        String table = "201 NewsColumnListFragment,205 NewsColumnListFragment,225 NewsColumnListFragment,"
                + "311 MyAskGovFragment,309 MyFocusFragment,5001 InteractionListFragment,"
                + "5002 InteractionListFragment,222 AskGovListFragment,5003 HomeBaoliaoFragment,"
                + "204 NewsDiscoveryFragment,215 NewsSubscribeFragment,203 NewsVideoColumnListFragment,"
                + "206 NewsWebViewFragment,106 NewsWebViewFragment,2000001 QuestionMyFollowFragment,"
                + "2000002 QuestionMyAskFragment,107 QuestionColumnListFragment,301 TabViewPagerFargment,"
                + "310 TabViewPagerFargment,1000001 TabViewPagerFargment,302 MyCollectionFragment,"
                + "308 OfflineDownloadFragment,1000002 SysMsgListFragment,1000003 ReplyToMeListFragment,"
                + "314 MyActivityFragment,303 MyCommentListFragment,224 WelfareWebViewFragment,"
                + "221 SideNewsActivityFragment,102 EpaperFragment,103 HomeServiceFragment,"
                + "218 MemberCenterFragment,999 NewsColumnListFragment,1000004 MyReadRecordListFragment";
        for (String row : table.split(",")) {
            Column column = column(7, "栏目", Integer.parseInt(row.split(" ")[0]));
            Fragment fragment = ColumnUtils.createColumnFragment(column, null);
            Bundle args = fragment.getArguments();
            String name = row.startsWith("1000004") ? "阅读历史" : "栏目"; // 1000004 renames the column
            // The checks are joined into one string, with the row as the failure message. For row
            // 201 the expected text is the class, then 7 as both thisAttID and theParentColumnID,
            // then the name twice. Reading the name back from the column shows that style 1000004
            // changes the passed column too.
            assertEquals(row, fragment.getClass().getSimpleName() + " 7 7 " + name + " " + name,
                    row.split(" ")[1] + " " + args.getInt("thisAttID") + " " + args.getInt("theParentColumnID")
                            + " " + args.getString("theParentColumnName") + " " + column.getColumnName());
            assertSame(row, column, args.getSerializable("column"));
        }
        // Style 206 puts the column's link under URL, 224 puts it under the lower-case key url,
        // and 106 supplies a URL of its own. 107 must set isMyFollow to false, because the default
        // of true would make the check fail if the key were missing.
        assertEquals("http://127.0.0.1:18631/link", args(206, null).getString("URL"));
        assertEquals("http://m.toutiao.com/?W2atIF=1", args(106, null).getString("URL"));
        assertEquals("http://127.0.0.1:18631/link", args(224, null).getString("url"));
        assertTrue(args(222, null).getBoolean("isShowTitleBar"));
        assertFalse(args(107, null).getBoolean("isMyFollow", true));
    }

    private static Bundle args(int style, FragmentTransaction transaction) {
        return ColumnUtils.createColumnFragment(column(7, "栏目", style), transaction).getArguments();
    }

    @Test
    public void createColumnFragmentWithATransactionSetsTitleFlagsAndPagesUnknownStyles() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // These flags are absent from the arguments without a transaction and set true with one.
        for (String flag : new String[] {"225 showTitleBar", "5003 showTitle", "107 showTitle"}) {
            int style = Integer.parseInt(flag.split(" ")[0]);
            String key = flag.split(" ")[1];
            assertFalse(flag, args(style, null).containsKey(key));
            assertTrue(flag, args(style, activity.getSupportFragmentManager().beginTransaction()).getBoolean(key));
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // With a transaction, the unhandled style 999 gets NewsViewPagerFragment instead of the
        // NewsColumnListFragment it gets without one.
        assertEquals("NewsViewPagerFragment",
                ColumnUtils.createColumnFragment(column(999), transaction).getClass().getSimpleName());
    }

    @Test
    public void columnIconFollowsTheSelectionExceptForSingleIconStyles() {
        // Style 107 switches between its selected and plain drawable with the checked flag, while
        // 304 returns the same drawable either way.
        assertEquals(R.drawable.ico_column_wenba_selected, icon(107, true));
        assertEquals(R.drawable.ico_column_wenba, icon(107, false));
        assertEquals(R.drawable.ico_column_read, icon(304, true));
        assertEquals(R.drawable.ico_column_read, icon(304, false));
    }

    private static int icon(int style, boolean checked) {
        return shadowOf(ColumnUtils.getColumnIcon(RuntimeEnvironment.getApplication(), column(style), checked))
                .getCreatedFromResId();
    }

    @Test
    public void findColumnByStyleTakesTheFirstMatch() {
        Column first = column(1, "要闻", 201);
        // Two columns share style 201, and the one at index 0 must be returned. A missing style or
        // an empty list gives null.
        List<Column> columns = Arrays.asList(first, column(4, "本地号", 216), column(17, "科技", 201));
        assertSame(first, ColumnUtils.findColumnByStyle(columns, 201));
        assertNull(ColumnUtils.findColumnByStyle(columns, 999));
        assertNull(ColumnUtils.findColumnByStyle(Collections.<Column>emptyList(), 201));
    }
}
