/*
 * Robolectric tests of rules in QuestionListPresenter and QuestionDetailPresenter. They cover when
 * paging reports more, how the liked-id string is parsed, and how the follow button falls back on
 * refusal or failure while sending nothing when a request is already out. They also check which
 * keys the ask params carry. Subjects records every updateLoadMore call, Asker records comment
 * results, and the ApiServer from ApiStandIn.start() is kept to count requests by name.
 */
package com.galvovex.product.question.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.question.QuestionNetworkTest.Asker;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;
import com.galvovex.product.question.network.QuestionRepository;
import com.galvovex.product.question.view.QuestionListView;
import com.galvovex.product.widget.FollowButton;
import com.galvovex.stub.ApiServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class QuestionPresentersTest {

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
    }

    private static Account account(String userId) {
        return new Account(new Account.Member(userId, "读者", "head"));
    }

    private static QuestionListBean subject(int id) {
        return new Gson().fromJson("{\"fileId\":" + id + "}", QuestionListBean.class);
    }

    @Test
    public void fullPageTurnsMoreOnExceptInDeviceModeAndSignedOutIsUserZero() throws Exception {
        // Builds twenty rows with fileId 100 to 119, a full page of 20.
        StringBuilder rows = new StringBuilder("{\"fileId\":100}");
        for (int i = 1; i < 20; i++) {
            rows.append(",{\"fileId\":").append(100 + i).append('}');
        }
        String fullPage = "{\"list\":[" + rows + "]}";
        // cached under the URLs with userID=0, so they are served first only if "0" is sent
        QuestionRepository repo = QuestionRepository.getInstance();
        repo.cache.put(repo.buildSubjectListUrl(app.baseUrl, ReaderApplication.siteId, 0, 20, "0"), fullPage);
        // The device-mode URL also takes app.device, so the two presenters read separate cache
        // entries.
        repo.cache.put(repo.buildMySubjectUrl(app.baseUrl, ReaderApplication.siteId, 0, 20, "0", app.device), fullPage);
        Subjects list = new Subjects();
        Subjects device = new Subjects();
        new QuestionListPresenter(null, list, app, false).start();
        new QuestionListPresenter(null, device, app, true).start();
        // These are checked right after start(): the cached full page has already set more true
        // and lastId 20 (start 0 plus 20 rows) for the list view, while device mode reports false
        // even on a full page.
        assertEquals(Arrays.asList(true), list.more);
        assertEquals(20, list.lastId);
        assertEquals(Arrays.asList(false), device.more);

        // then the stand-in's short page: more off
        ApiStandIn.await(() -> list.more.size() == 2 && device.more.size() == 2);
        assertEquals(Arrays.asList(true, false), list.more);

        // a full page from 20 on: the next starts at 40
        String base = app.baseUrl;
        // baseUrl is swapped so that loadMore gets a full page from the network, and the finally
        // block restores it for later tests.
        app.baseUrl = ApiStandIn.replying(200, fullPage);
        try {
            new QuestionListPresenter(null, list, app, false).loadMore(20);
            ApiStandIn.await(() -> list.more.size() == 3);
        } finally {
            app.baseUrl = base;
        }
        // lastId moves on from the start point by the page size: 20 + 20 = 40.
        assertEquals(40, list.lastId);
    }

    @Test
    public void likedIdsAreParsedFromTheCommaList() {
        QuestionListPresenter.loadLikedIds("12,34,56");
        assertTrue(QuestionListPresenter.isLiked(12) && QuestionListPresenter.isLiked(34)
                && QuestionListPresenter.isLiked(56));
        // A blank string replaces the earlier set rather than adding to it, which leaves nothing
        // liked.
        QuestionListPresenter.loadLikedIds(" ");
        assertFalse(QuestionListPresenter.isLiked(12));
        // The entry with a leading space does not count as 34; only the first id is taken.
        QuestionListPresenter.loadLikedIds("12, 34");
        assertTrue(QuestionListPresenter.isLiked(12));
        assertFalse(QuestionListPresenter.isLiked(34));
    }

    @Test
    public void followGoesBackOnRefusalOrFailureAndSendsNothingInFlight() {
        QuestionListPresenter presenter = new QuestionListPresenter(null, new Subjects(), app, false);
        FollowButton button = new FollowButton(app);
        button.setState(0);
        // no user id: the stand-in answers "false"
        presenter.toggleFollow(subject(1), account(""), button);
        // The wait ends when the state leaves 1, the in-flight state, and the button is then
        // expected back where it started.
        ApiStandIn.await(() -> button.getState() != 1);
        assertEquals(0, button.getState());
        // A followed button must also return to 2 when its request fails.
        button.setState(2);
        // unknown subject: 404
        presenter.toggleFollow(subject(999), account("t8-f"), button);
        ApiStandIn.await(() -> button.getState() != 1);
        assertEquals(2, button.getState());

        // Subscribe and cancel requests so far, to compare against after the next two toggles.
        int sent = server.requests("topicSub") + server.requests("topicSubCancel");
        // State 1 marks a request already in flight, so this toggle sends nothing and leaves the
        // state at 1.
        button.setState(1);
        presenter.toggleFollow(subject(1), account("t8-f"), button);
        FollowButton other = new FollowButton(app);
        other.setState(0);
        presenter.toggleFollow(subject(3), account("t8-f"), other);
        ApiStandIn.await(() -> other.getState() == 2);
        // Only the request for subject 3 went out.
        assertEquals(sent + 1, server.requests("topicSub") + server.requests("topicSubCancel"));
        assertEquals(1, button.getState());
    }

    @Test
    public void askParamsCarryTheAccountOnlyWhenThereIsOneAndOnlyTrueIsSuccess() {
        Asker activity = new Asker();
        QuestionDetailPresenter presenter = new QuestionDetailPresenter(activity);
        // With no account the params hold just five keys, compared as a sorted list.
        HashMap without = presenter.buildCommentParams(null, "问题", "1", "d1", "话题");
        assertEquals(Arrays.asList("device", "question", "siteID", "subjectID", "topic"),
                new ArrayList<>(new TreeSet<>(without.keySet())));
        // With an account, userID, userName and pic are taken from its member.
        HashMap with = presenter.buildCommentParams(account("t8-p"), "问题", "1", "d1", "话题");
        assertEquals("t8-p", with.get("userID"));
        assertEquals("读者", with.get("userName"));
        assertEquals("head", with.get("pic"));

        // a blank question: the stand-in answers "false"
        presenter.submitComment(presenter.buildCommentParams(account("t8-p"), " ", "1", "d1", ""));
        ApiStandIn.await(() -> activity.results.size() == 1);
        assertEquals(Arrays.asList(false), activity.results);
    }

    /**
     * Records each hasMore in call order and keeps the last id; every other view call does
     * nothing.
     */
    static class Subjects implements QuestionListView {
        final List<Boolean> more = new ArrayList<>();
        int lastId;

        public void updateLoadMore(boolean hasMore, int lastId) {
            more.add(hasMore);
            this.lastId = lastId;
        }

        public void showLoading() { }
        public void hideLoading() { }
        public void showError(String message) { }
        public void showQuestions(List<QuestionListBean> questions) { }
        public void appendQuestions(List<QuestionListBean> questions) { }
        public void showQuestionTypes(List<QuestionTypeBean> types) { }
    }
}
