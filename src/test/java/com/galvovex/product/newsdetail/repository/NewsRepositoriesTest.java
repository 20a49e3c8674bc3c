/*
 * Robolectric tests that drive AuthorRepository, NewsDetailRepository and ReaderRepository against
 * the ApiServer that ApiStandIn.start() brings up. Each callback result is collected in a Calls
 * object and read back once the expected number of results has arrived. The tests cover author
 * counts and paging, the article cache and its fallback, plain URL loads and the favourite toggle.
 * The last test checks what each of eleven calls does when the server answers 204 with an empty
 * body.
 */
package com.galvovex.product.newsdetail.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.ApiStandIn.Calls;
import com.galvovex.product.ReaderApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NewsRepositoriesTest {

    /**
     * The tests use this address where no request should succeed: once the cache is cleared,
     * loading through it ends in fail.
     */
    private static final String DOWN = "http://127.0.0.1:1/";
    private String base;

    @Before
    public void setUp() {
        ApiStandIn.start();
        base = ReaderApplication.getInstance().baseUrl;
    }

    @Test
    public void authorCountAndArticlePages() throws Exception {
        AuthorRepository authors = AuthorRepository.getInstance();
        Calls count = new Calls();
        Calls all = new Calls();
        Calls older = new Calls();
        authors.getAuthorCount(base, "1", count);
        authors.getAuthorArticles(base, "1", 0, all);
        // Paging back from fileId 302 gives older rows only: the assertions expect four rows
        // headed by 301, against six rows headed by 303 from getAuthorArticles.
        authors.getAuthorArticlesFrom(base, "1", 0, 302, older);

        assertEquals(6, new JSONObject(count.await(1).last()).getInt("countArticle"));
        JSONArray rows = new JSONArray(all.await(1).last());
        assertEquals(6, rows.length());
        assertEquals(303, rows.getJSONObject(0).getInt("fileId"));
        rows = new JSONArray(older.await(1).last());
        assertEquals(4, rows.length());
        assertEquals(301, rows.getJSONObject(0).getInt("fileId"));
    }

    @Test
    public void articleLoadIsStoredServedFromCacheAndFallenBackTo() throws Exception {
        NewsDetailRepository repo = NewsDetailRepository.getInstance();
        String key = "news_detail_1_102_siteID_" + ReaderApplication.siteId;
        // Stores null under the cache key for column 1, article 102 and this site, so the first
        // load through DOWN has no copy to fall back on.
        repo.cache.put(key, null);

        Calls none = new Calls();
        repo.loadNewsDetail(DOWN, 1, 102, none);
        // With no cached copy and a failed request, fail receives exactly one null.
        assertEquals(Collections.singletonList(null), none.await(1).fail);

        Calls load = new Calls();
        repo.loadNewsDetail(base, 1, 102, load);
        // starts is already 1 when loadNewsDetail returns, before any reply, so the start callback
        // fires synchronously.
        assertEquals(1, load.starts);
        assertEquals("地铁三号线全线贯通", new JSONObject(load.await(1).last()).getString("title"));
        // The raw reply is written to the cache under the same key, and the next two steps depend
        // on that copy.
        assertEquals(load.last(), repo.cache.getAsString(key));

        Calls cached = new Calls();
        // With the flags false and true, the cached copy reaches ok before any await and the
        // method returns null.
        assertNull(repo.loadNewsDetailWithOptions(DOWN, 1, 102, cached, false, true));
        assertEquals(load.ok, cached.ok);

        Calls fallback = new Calls();
        // With both flags false, the request to DOWN fails and the cached copy is delivered in its
        // place, after the wait.
        repo.loadNewsDetailWithOptions(DOWN, 1, 102, fallback, false, false);
        assertEquals(load.ok, fallback.await(1).ok);
    }

    @Test
    public void loadDataGivesTheBodyOrFailsOnNon2xx() throws Exception {
        Calls columns = new Calls();
        // loadData takes a complete URL, query string included.
        ReaderRepository.getInstance().loadData(base + "getColumns?keyword=科技", columns);
        assertEquals(1, columns.starts);
        assertEquals("科技", new JSONArray(columns.await(1).last()).getJSONObject(0).getString("columnName"));

        Calls missing = new Calls();
        ReaderRepository.getInstance().loadData(base + "getArticleContent?articleId=999", missing);
        // The reply for article 999 is not taken as a success, and fail gets the literal "error"
        // rather than a body.
        assertEquals(Collections.singletonList("error"), missing.await(1).fail);
    }

    @Test
    public void favouriteAddCancelAndCheck() {
        NewsDetailRepository repo = NewsDetailRepository.getInstance();
        // nanoTime makes the user id fresh on each run, so favourites left by earlier runs cannot
        // change the check results.
        String user = "fav-" + System.nanoTime();
        Calls calls = new Calls();
        // Going by the expected results, action 0 adds and action 1 cancels: the checks read true
        // after the first toggle and false after the second.
        repo.toggleFavorite(base, user, 1, "0", 103, 0, calls);
        // These calls share one Calls object, and each await asks for the running total, so the
        // four requests run strictly one after another.
        calls.await(1);
        repo.checkFavorite(base, user, 103, 1, "0", calls);
        calls.await(2);
        repo.toggleFavorite(base, user, 1, "0", 103, 1, calls);
        calls.await(3);
        repo.checkFavorite(base, user, 103, 1, "0", calls);
        assertEquals(Arrays.asList("true", "true", "true", "false"), calls.await(4).ok);
    }

    @Test
    public void emptyRepliesFail() throws Exception {
        // A base URL whose replies are status 204 with an empty body.
        String none = ApiStandIn.replying(204, "");
        ReaderApplication app = ReaderApplication.getInstance();
        String api = app.apiAddress;
        // getCounts takes no URL argument, so apiAddress is swapped as well. The finally block
        // puts the old value back so later tests are unaffected.
        app.apiAddress = none;
        try {
            Calls calls = new Calls();
            AuthorRepository authors = AuthorRepository.getInstance();
            authors.getAuthorCount(none, "1", calls);
            authors.getAuthorArticles(none, "1", 0, calls);
            authors.getAuthorArticlesFrom(none, "1", 0, 302, calls);
            NewsDetailRepository repo = NewsDetailRepository.getInstance();
            repo.getDiscussCount(none, 1, 1, calls);
            repo.toggleFavorite(none, "u", 1, "0", 103, 0, calls);
            repo.checkFavorite(none, "u", 103, 1, "0", calls);
            HashMap<String, String> params = new HashMap<>();
            params.put("userID", "u");
            repo.checkAttention(none, params, calls);
            repo.loadMyAuthors(none, params, calls);
            repo.cancelMyAuthor(none, params, calls);
            repo.getCounts(1, 1, calls);
            ReaderRepository.getInstance().loadData(none + "getColumns", calls);
            // Sorting puts the ten empty-string failures ahead of "error", since "" compares
            // lowest, so the check does not depend on the order in which replies arrive.
            Collections.sort(calls.await(11).fail);
            assertEquals(Collections.nCopies(10, ""), calls.fail.subList(0, 10));
            assertEquals("error", calls.fail.get(10));
            assertTrue(calls.ok.isEmpty());
        } finally {
            app.apiAddress = api;
        }
    }
}
