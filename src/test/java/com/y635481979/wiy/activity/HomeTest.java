/*
 * Checks the home screen against the stub server's article data. It covers what the screen shows,
 * paging as the list scrolls, refresh by pull, and the screens opened by banners, rows and the ten
 * tiles. It also covers the toasts for a server error and for an unreachable server. List counts
 * are written as 11 plus the articles, 11 being the items before the first article. scrollToEnd
 * and pull each settle, so replies have arrived before counts are read.
 */
package com.y635481979.wiy.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;
import com.y635481979.wiy.activity.Ebroadcast.EbroadcastActivity;
import com.y635481979.wiy.activity.Edepartment.EdepartmentActivity;
import com.y635481979.wiy.activity.Eidentity.EidentityActivity;
import com.y635481979.wiy.activity.Eincorrupt.EincorruptActivity;
import com.y635481979.wiy.activity.Ekeypass.EkeypassActivity;
import com.y635481979.wiy.activity.Elink.ElinkActivity;
import com.y635481979.wiy.activity.Emien.EmienActivity;
import com.y635481979.wiy.activity.Epayment.EpaymentActivity;
import com.y635481979.wiy.activity.Epublic.EpublicActivity;
import com.y635481979.wiy.activity.Estudy.EstudyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ScreenTestBase {

    @Test
    public void homeShowsTitleBannersTilesAndArticles() {
        MainActivity home = launch(MainActivity.class);
        List<String> shown = texts(home.getWindow().getDecorView());
        // The first visible text in tree order is the screen's title.
        assertEquals("青禾智慧党建", shown.get(0));
        assertEquals(6, bannerPager(home).getAdapter().getCount());
        for (String tile : new String[]{"党员e身份", "党课e学习", "党费e缴交", "党务e公开", "党群e键通",
                "网上e支部", "青禾e播报", "青禾e风采", "青禾e廉政", "党建链接"}) {
            assertTrue(tile, shown.contains(tile));
        }
        // Eleven leading items plus the first page of ten articles.
        assertEquals(11 + 10, listCount(home));
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilNoMoreAndPullingRefreshes() {
        MainActivity home = launch(MainActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Each scroll to the end asks for one more page: 10 + 10 gives 20, then a page of 4 gives
        // 24.
        scrollToEnd(list);
        assertEquals(11 + 20, listCount(home));
        scrollToEnd(list);
        assertEquals(11 + 24, listCount(home));
        scrollToEnd(list);
        // After the page of four, a further scroll asks for nothing more.
        assertEquals("no more pages are asked for", 11 + 24, listCount(home));

        // The list goes back to the top before the pull.
        list.scrollToPosition(0);
        settle();
        pull(home.findViewById(R.id.smartRefreshLayout));
        // A refresh replaces the list with the first page only.
        assertEquals(11 + 10, listCount(home));
        scrollToEnd(list);
        assertEquals("loading more works again after a refresh", 11 + 20, listCount(home));
    }

    @Test
    public void bannerAndRowOpenTheirArticle() {
        MainActivity home = launch(MainActivity.class);
        // Clicking the pager's first child must open the detail of the banner whose title the
        // banner layout shows first.
        bannerPager(home).getChildAt(0).performClick();
        DetailActivity detail = follow(home, DetailActivity.class);
        String bannerTitle = ((TextView) detail.findViewById(R.id.detail_title)).getText().toString();
        assertEquals(texts(home.findViewById(R.id.bannerLayout)).get(0), bannerTitle);
        assertTrue(((TextView) detail.findViewById(R.id.detail_time)).getText().length() > 0);
        WebView content = detail.findViewById(R.id.wv_detail);
        // The detail's WebView must have been loaded with markup, taken from the presence of a <.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<"));

        // tap finds the row by its exact title, which must be among the views of the laid-out
        // list.
        tap(home.findViewById(R.id.recyclerView), "七一建党节主题党日活动圆满举行");
        detail = follow(home, DetailActivity.class);
        assertEquals("七一建党节主题党日活动圆满举行",
                ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
    }

    @Test
    public void eachTileOpensItsModule() {
        MainActivity home = launch(MainActivity.class);
        Object[][] tiles = {{"党员e身份", EidentityActivity.class}, {"党课e学习", EstudyActivity.class},
                {"党费e缴交", EpaymentActivity.class}, {"党务e公开", EpublicActivity.class},
                {"党群e键通", EkeypassActivity.class}, {"网上e支部", EdepartmentActivity.class},
                {"青禾e播报", EbroadcastActivity.class}, {"青禾e风采", EmienActivity.class},
                {"青禾e廉政", EincorruptActivity.class}, {"党建链接", ElinkActivity.class}};
        // Each tile's start is taken off the queue, so each check sees only its own tile.
        for (Object[] tile : tiles) {
            tap(home.findViewById(R.id.recyclerView), (String) tile[0]);
            assertEquals(((Class<?>) tile[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aServerErrorToastsItsMessageAndAnUnreachableServerToastsNoReturn() {
        // Article 9999 must draw an error reply whose message, 文章不存在, the app toasts.
        Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.createIntent(getApplication(), 9999)).setup();
        settle();
        assertEquals("文章不存在", toast());

        // The port is kept so the server can return at the URL already published in wiy.url.base.
        int port = server.port();
        server.stop();
        try {
            // With the server stopped, opening home must toast the noReturn text.
            launch(MainActivity.class);
            assertEquals(getApplication().getString(R.string.noReturn), toast());
        } finally {
            // Restarted in finally, even when the checks fail, and stored back in the shared
            // field, so later tests in the JVM reach it at the published URL.
            server = stubserver.StubServer.start(port);
        }
    }

    private static ViewPager bannerPager(MainActivity home) {
        return (ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.bannerLayout)).getChildAt(0);
    }

    private static int listCount(MainActivity home) {
        return ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private void scrollToEnd(RecyclerView list) {
        // 100000 px is far more than any list here, so the scroll reaches the end.
        list.scrollBy(0, 100000);
        settle();
    }

    /** A pull reaches the layout's refresh listener once the spinner has come down. */
    private void pull(SwipeRefreshLayout layout) {
        // setRefreshing(true) does not call the listener, so the listener is read from the private
        // mListener field and called directly, as a user's pull would.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        layout.setRefreshing(true);
        listener.onRefresh();
        settle();
        assertFalse("the spinner is put away", layout.isRefreshing());
    }

    private static android.app.Application getApplication() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
