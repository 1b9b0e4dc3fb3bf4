/*
 * Checks the 网上e支部 area against the stub server's seed data, which seed reads from the seed.json
 * classpath resource. The first test checks the branch screen's banners, list and taps, and that
 * each of seven tiles opens its screen. The second runs the same list check over five content
 * screens, and the third checks the introduction's HTML and the paged member list. assertList
 * holds the shared check: banners come from flagged type 0 articles, and the rows laid out must
 * begin the expected titles in order.
 */
package com.y635481979.wiy.activity.Edepartment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The branch area: 网上e支部, its tiles and content lists and the introduction. */
public class BranchTest extends ScreenTestBase {

    @Test
    public void branchShowsItsArticlesWhoseTapsToastAndEachTileOpensItsScreen() {
        JsonObject seed = seed();
        EdepartmentActivity branch = launch(EdepartmentActivity.class);
        assertEquals("网上e支部", text(branch, R.id.tv_head_title));
        // Banners and list are the home page's: type 0 articles (the list from app/article/list).
        List<String> type0 = titles(seed.getAsJsonObject("articles").getAsJsonArray("0"));
        // headers is 1 + 7, the list items before the articles; the expected articles are the
        // first page of ten type 0 titles.
        assertList(branch, 1 + 7, type0.subList(0, 10), "网上e支部", seed);

        Object[][] tiles = {{"支部介绍", DepartIntroduceActivity.class}, {"支部通知", DepartNotifyActivity.class},
                {"支部纪实", DepartRecordActivity.class}, {"在线会议", DepartMeetingActivity.class},
                {"网上学习", DepartStudyActivity.class}, {"网上三诺", DepartPromiseActivity.class},
                {"网上互动", DepartInteractActivity.class}};
        // tap settles after each click, and getNextStartedActivity removes the start it returns,
        // so each assertion sees only the start caused by its own tile.
        for (Object[] tile : tiles) {
            tap(branch.findViewById(R.id.recyclerView), (String) tile[0]);
            assertEquals((String) tile[0], ((Class<?>) tile[1]).getName(),
                    shadowOf(branch).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void branchContentScreensListTheirTypeAndTapsToastThePosition() {
        JsonObject seed = seed();
        JsonObject content = seed.getAsJsonObject("branchContent");
        List<String> type0 = titles(seed.getAsJsonObject("articles").getAsJsonArray("0"));
        // 支部通知 sends a recommend body to app/article/list, so it lists type 0 articles, as written.
        Object[][] screens = {
                {DepartNotifyActivity.class, "支部通知", type0.subList(0, 10)},
                {DepartRecordActivity.class, "支部纪实", titles(content.getAsJsonArray("0"))},
                {DepartMeetingActivity.class, "在线会议", titles(content.getAsJsonArray("2"))},
                {DepartPromiseActivity.class, "网上三诺", titles(content.getAsJsonArray("3"))},
                {DepartStudyActivity.class, "网上学习", titles(content.getAsJsonArray("4"))}};
        // Each screen is launched fresh; its simple class name labels a failing title check.
        for (Object[] s : screens) {
            Activity screen = launch(((Class<?>) s[0]).asSubclass(Activity.class));
            assertEquals(((Class<?>) s[0]).getSimpleName(), s[1], text(screen, R.id.tv_head_title));
            @SuppressWarnings("unchecked") List<String> expected = (List<String>) s[2];
            // Each content screen has one list item before its articles.
            assertList(screen, 1, expected, (String) s[1], seed);
        }
    }

    /** On a short screen, so that scrolling reuses the rows of members that scrolled off. */
    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void introductionShowsTheBranchHtmlAndPagesItsMembers() {
        JsonObject seed = seed();
        DepartIntroduceActivity intro = launch(DepartIntroduceActivity.class);
        assertEquals("支部介绍", text(intro, R.id.tv_head_title));
        RecyclerView list = intro.findViewById(R.id.recyclerView);
        // The WebView is a row of the list, so it is looked up through the list.
        WebView web = list.findViewById(R.id.webView);
        // The data last passed to loadDataWithBaseURL must equal the seed's introduction as a
        // whole.
        assertEquals(seed.get("introduction").getAsString(), shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertNotNull(find(list, "党员介绍"));

        List<String> members = new ArrayList<>();
        for (JsonElement m : seed.getAsJsonArray("members")) members.add(m.getAsJsonObject().get("name").getAsString());
        List<String> shown = new ArrayList<>();
        // Only rows laid out on the 400 dp tall screen are read; rows without tv_name, such as the
        // introduction and the heading, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) shown.add(name.getText().toString());
        }
        assertFalse(shown.isEmpty());
        assertEquals(members.subList(0, shown.size()), shown);
        // Two leading items plus a first page of ten members.
        assertEquals("introduction, heading and the first page of members", 2 + 10, list.getAdapter().getItemCount());

        // Scrolling far past the end asks for the next page, and settle waits for its reply.
        list.scrollBy(0, 100000);
        settle();
        assertEquals("the last 3 members are appended", 2 + 13, list.getAdapter().getItemCount());
        // After the three-member page, a further scroll to the end must add no rows.
        list.scrollBy(0, 100000);
        settle();
        assertEquals("no more pages", 2 + 13, list.getAdapter().getItemCount());
        // Position 2 + 12 is the member at seed index 12, after the two leading items; the scroll
        // left the end of the list on screen, so its view exists.
        View last = list.getLayoutManager().findViewByPosition(2 + 12);
        assertEquals("the last member is shown at the end", members.get(12), ((TextView) last.findViewById(R.id.tv_name)).getText().toString());
        // A null drawable shows that binding this row cleared the photo of whichever member the
        // row showed before.
        assertNull("the last member has no photo, so its recycled row shows none", ((ImageView) last.findViewById(R.id.iv_head)).getDrawable());
    }

    /**
     * Checks the type 0 banners, that the rows laid out are the first of expected and the list holds all of
     * them after its headers, and that a banner tap and a row tap toast their positions.
     */
    private void assertList(Activity screen, int headers, List<String> expected, String what, JsonObject seed) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ViewGroup banner = list.findViewById(R.id.bannerLayout);
        // The banner layout sits in a list item, and its first child is cast to the ViewPager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        List<String> banners = new ArrayList<>();
        // Each seed article is an array whose element 0 is the title and element 2 a flag string.
        // A flag containing b marks a banner: flags "ab" would count, "a" would not.
        for (JsonElement row : seed.getAsJsonObject("articles").getAsJsonArray("0")) {
            JsonArray r = row.getAsJsonArray();
            if (r.get(2).getAsString().contains("b")) banners.add(r.get(0).getAsString());
        }
        assertEquals(what, banners.size(), pager.getAdapter().getCount());
        // The first banner's title must be the first visible text inside the banner layout.
        assertEquals(what, banners.get(0), texts(banner).get(0));

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) rows.add(title.getText().toString());
        }
        assertFalse(what, rows.isEmpty());
        // The laid-out rows must match the start of expected, in order.
        assertEquals(what, expected.subList(0, rows.size()), rows);
        // Every expected article is in the adapter, even those not laid out.
        assertEquals(what, headers + expected.size(), list.getAdapter().getItemCount());

        // Clicking the pager's first child must toast the banner position 0.
        pager.getChildAt(0).performClick();
        assertEquals(what, "0", toast());
        // The last laid-out row is tapped by its title; with four rows laid out it must toast 3,
        // its index among the articles.
        tap(list, rows.get(rows.size() - 1));
        assertEquals(what, String.valueOf(rows.size() - 1), toast());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> titles(JsonArray rows) {
        List<String> out = new ArrayList<>();
        for (JsonElement row : rows) out.add(row.getAsJsonArray().get(0).getAsString());
        return out;
    }

    private static JsonObject seed() {
        // Parsed afresh as UTF-8 on each call, so every test reads the same seed.
        return JsonParser.parseReader(new InputStreamReader(
                ScreenTestBase.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }
}
