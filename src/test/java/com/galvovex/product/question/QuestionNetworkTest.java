/*
 * Robolectric tests of the question feature's network path. They call QuestionRepository directly
 * and drive QAListPresenter, QuestionListPresenter and QuestionDetailPresenter through small view
 * classes, declared at the end, that only record what they are handed. Each test starts the API
 * server and signs the user out before and after. It then waits on a recorded field or a Calls
 * count before asserting on answer ids, follow-button states, liked ids and ask results.
 */
package com.galvovex.product.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.ApiStandIn.Calls;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.network.event.CommentCountEvent;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;
import com.galvovex.product.question.network.QuestionRepository;
import com.galvovex.product.question.presenter.QAListPresenter;
import com.galvovex.product.question.presenter.QuestionDetailPresenter;
import com.galvovex.product.question.presenter.QuestionListPresenter;
import com.galvovex.product.question.ui.QAListFragment;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.question.view.QuestionListView;
import com.galvovex.product.widget.FollowButton;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionNetworkTest {

    private ReaderApplication app;
    private final QuestionRepository repo = QuestionRepository.getInstance();

    @Before
    public void setUp() {
        ApiStandIn.start();
        app = ReaderApplication.getInstance();
        // Signing out first keeps a user left by another test out of the requests.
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
     * Collects fileIds in list order, so the assertions check the order as well as which ids are
     * present.
     */
    private static List<Integer> ids(List<QuestionAnwserBean> answers) {
        List<Integer> ids = new ArrayList<>();
        for (QuestionAnwserBean answer : answers) {
            ids.add(answer.getFileId());
        }
        return ids;
    }

    @Test
    public void hotAnswersAreShownAndTheirCountPosted() {
        // Stores null under the hot-list URL built from the same column 1 and start 0 as the
        // presenter, with a page of 20, so only the fresh reply is shown.
        repo.cache.put(repo.buildHotQuestionListUrl(app.baseUrl, ReaderApplication.siteId, 1, 0, 20), null);
        Answers view = new Answers();
        Counts counts = new Counts();
        // Counts is registered before start() so that the CommentCountEvent posted with the list
        // is caught. The finally block unregisters it even if the wait fails.
        EventBus.getDefault().register(counts);
        try {
            new QAListPresenter(1, 0, view, app).start();
            ApiStandIn.await(() -> view.shown != null);
        } finally {
            EventBus.getDefault().unregister(counts);
        }
        // The hot order puts 2002 first, unlike the latest-first order 2003, 2002, 2001 in the
        // next test, yet lastId is 2003, the last row shown.
        assertEquals(Arrays.asList(2002, 2001, 2003), ids(view.shown));
        assertEquals(2003, view.lastId);
        // The count and the main subject come from the same reply: three answers on subject 1.
        assertEquals(3, counts.event.count);
        assertEquals(1, counts.event.main.getFileId());
    }

    @Test
    public void cachedListComesFirstThenTheFreshOne() {
        String url = repo.buildQuestionListUrl(app.baseUrl, ReaderApplication.siteId, 1, 0, 20);
        // With the cached entry cleared, the first load can only come from the network, which
        // gives a single callback.
        repo.cache.put(url, null);
        Calls first = new Calls();
        repo.loadQuestionList(app.baseUrl, ReaderApplication.siteId, 1, 0, 20, first);
        QuestionAnwserBean.QuestionAnwserResponse latest = new Gson().fromJson(first.await(1).last(),
                QuestionAnwserBean.QuestionAnwserResponse.class);
        assertEquals(Arrays.asList(2003, 2002, 2001), ids(latest.list));

        Calls second = new Calls();
        // The reply cached by the first load arrives at once: ok equals first.ok before any await.
        // The fresh reply then follows as a second ok result.
        repo.loadQuestionList(app.baseUrl, ReaderApplication.siteId, 1, 0, 20, second);
        assertEquals(first.ok, second.ok);
        assertEquals(2, second.await(2).ok.size());
    }

    @Test
    public void followToggleSubscribesAndUnsubscribes() {
        // A fresh user id keeps follows from earlier runs out of the result.
        Account account = account("sub-" + System.nanoTime());
        app.setAccountInfo(account);
        Subjects view = new Subjects();
        QuestionListPresenter presenter = new QuestionListPresenter(null, view, app, false);
        QuestionListBean subject = new Gson().fromJson("{\"fileId\":2}", QuestionListBean.class);
        FollowButton button = new FollowButton(app);

        // The button goes to 1 at once while the request is out, then settles on 2 when the
        // subscribe succeeds.
        presenter.toggleFollow(subject, account, button);
        assertEquals(1, button.getState());
        ApiStandIn.await(() -> button.getState() != 1);
        assertEquals(2, button.getState());

        // With the liked ids reset to none, only start() and its reply can have marked subject 2
        // as liked by the time of the check below.
        QuestionListPresenter.loadLikedIds(null);
        presenter.start();
        ApiStandIn.await(() -> view.shown != null);
        assertEquals(3, view.shown.size());
        assertTrue(QuestionListPresenter.isLiked(2));

        // Toggling a followed subject unsubscribes it: the state ends at 0 and subject 2 is no
        // longer liked.
        presenter.toggleFollow(subject, account, button);
        ApiStandIn.await(() -> button.getState() != 1);
        assertEquals(0, button.getState());
        assertFalse(QuestionListPresenter.isLiked(2));
    }

    @Test
    public void askIsStoredAndAnUnknownSubjectFails() {
        String user = "ask-" + System.nanoTime();
        Asker activity = new Asker();
        QuestionDetailPresenter presenter = new QuestionDetailPresenter(activity);
        // The params for subject "1" are accepted and those for "999" are refused, so results
        // reads true, false.
        presenter.submitComment(presenter.buildCommentParams(account(user), "路灯什么时候修？", "1", "d1", "路灯"));
        // Waiting after each submit keeps the two results in submit order.
        ApiStandIn.await(() -> activity.results.size() == 1);
        presenter.submitComment(presenter.buildCommentParams(account(user), "还有问题", "999", "d1", ""));
        ApiStandIn.await(() -> activity.results.size() == 2);
        assertEquals(Arrays.asList(true, false), activity.results);

        Calls mine = new Calls();
        repo.loadMyQuestions(0, user, mine);
        // Only the accepted question is stored for this user, so the first ok result is a list of
        // one.
        assertEquals(1, ((List<?>) mine.await(1).ok.get(0)).size());
    }

    /**
     * EventBus subscriber that keeps only the last CommentCountEvent it receives.
     */
    public static class Counts {
        CommentCountEvent event;

        @Subscribe
        public void onCount(CommentCountEvent event) {
            this.event = event;
        }
    }

    /**
     * QAListFragment whose view calls only record the last list and last id; the loading calls do
     * nothing.
     */
    public static class Answers extends QAListFragment {
        List<QuestionAnwserBean> shown;
        int lastId;

        @Override
        public void showLoading() { }

        @Override
        public void hideLoading() { }

        @Override
        public void updateLoadMore(boolean hasMore, int lastDocId) {
            lastId = lastDocId;
        }

        @Override
        public void showQuestions(List<QuestionAnwserBean> questions) {
            shown = questions;
        }
    }

    /**
     * QuestionDetailActivity that records each comment result in call order;
     * QuestionPresentersTest uses it too.
     */
    public static class Asker extends QuestionDetailActivity {
        public final List<Boolean> results = new ArrayList<>();

        @Override
        public void showLoading() { }

        @Override
        public void hideLoading() { }

        @Override
        public void onCommentResult(boolean success) {
            results.add(success);
        }
    }

    /**
     * QuestionListView that keeps only the last list shown. It stays null until the first
     * showQuestions, and the tests wait on that.
     */
    static class Subjects implements QuestionListView {
        List<QuestionListBean> shown;

        public void showQuestions(List<QuestionListBean> questions) {
            shown = questions;
        }

        public void showLoading() { }
        public void hideLoading() { }
        public void showError(String message) { }
        public void appendQuestions(List<QuestionListBean> questions) { }
        public void showQuestionTypes(List<QuestionTypeBean> types) { }
        public void updateLoadMore(boolean hasMore, int lastId) { }
    }
}
