/*
 * Drives the module screens and checks them against the stub server's seed file, so the expected
 * titles are the ones the server serves. The article test walks SCREENS. For each screen it checks
 * the heading, the banner pager against the seeded rows flagged "b", and the list rows against
 * every seeded row of that type id. A banner and the last row must each open DetailActivity with
 * the same title. The tile test taps grid entries by text and inspects the intent each tap starts.
 * The study test follows Estudy's two tiles, and the links test reads both tabs of the links
 * screen.
 */
package com.y635481979.wiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;
import com.y635481979.wiy.activity.Ebroadcast.EbroadcastActivity;
import com.y635481979.wiy.activity.Eidentity.EidentityActivity;
import com.y635481979.wiy.activity.Eidentity.MemberMienActivity;
import com.y635481979.wiy.activity.Eidentity.MemberVolunteerActivity;
import com.y635481979.wiy.activity.Eincorrupt.EincorruptActivity;
import com.y635481979.wiy.activity.Eincorrupt.IncorruptArtActivity;
import com.y635481979.wiy.activity.Eincorrupt.IncorruptCaseActivity;
import com.y635481979.wiy.activity.Eincorrupt.IncorruptPublicityActivity;
import com.y635481979.wiy.activity.Eincorrupt.IncorruptSubmitActivity;
import com.y635481979.wiy.activity.Ekeypass.EkeypassActivity;
import com.y635481979.wiy.activity.Elink.ElinkActivity;
import com.y635481979.wiy.activity.Emien.EmienActivity;
import com.y635481979.wiy.activity.Epayment.EpaymentActivity;
import com.y635481979.wiy.activity.Epayment.PaymentFeeActivity;
import com.y635481979.wiy.activity.Epayment.PaymentInfoActivity;
import com.y635481979.wiy.activity.Epublic.EpublicActivity;
import com.y635481979.wiy.activity.Epublic.PublicCliqueActivity;
import com.y635481979.wiy.activity.Epublic.PublicCountryActivity;
import com.y635481979.wiy.activity.Epublic.PublicGuideActivity;
import com.y635481979.wiy.activity.Epublic.PublicPolityActivity;
import com.y635481979.wiy.activity.Estudy.EstudyActivity;
import com.y635481979.wiy.activity.Estudy.ExamPlatActivity;
import com.y635481979.wiy.activity.Estudy.StudyPlatActivity;
import com.y635481979.wiy.activity.personal.MyDataActivity;
import com.y635481979.wiy.activity.personal.MyScoreActivity;
import com.y635481979.wiy.fragment.Elink.WebsiteFragment;
import com.y635481979.wiy.fragment.Elink.WeixinFragment;

import org.junit.Test;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Module article screens, the study platform and exam and the links tabs. */
public class ModulesTest extends ScreenTestBase {

    /** Each article screen, its title and the type id of its banners and articles. */
    private static final Object[][] SCREENS = {
            {EidentityActivity.class, "党员e身份", 1}, {MemberVolunteerActivity.class, "党员义工", 2},
            {MemberMienActivity.class, "党员风采", 3}, {EstudyActivity.class, "党课e学习", 4},
            {EpaymentActivity.class, "党费e缴交", 5}, {PaymentInfoActivity.class, "党费信息", 7},
            {EpublicActivity.class, "党务e公开", 8}, {PublicCliqueActivity.class, "党务公开", 9},
            {PublicPolityActivity.class, "政务公开", 10}, {PublicCountryActivity.class, "村务公开", 11},
            {PublicGuideActivity.class, "办事指南", 12}, {EkeypassActivity.class, "党群e键通", 13},
            {EbroadcastActivity.class, "天耀e播报", 14}, {EmienActivity.class, "天耀e风采", 15},
            {EincorruptActivity.class, "天耀e廉政", 16}, {IncorruptArtActivity.class, "清风文苑", 17},
            {IncorruptCaseActivity.class, "警示案例", 18}, {IncorruptPublicityActivity.class, "政策宣传", 19}};

    @Test
    @SuppressWarnings("unchecked")
    public void eachScreenShowsItsTitleAndItsTypesBannersAndArticlesWhichOpenTheirDetail() {
        // articles maps each type id, as a string key, to an array of rows; element 0 of a row is
        // its title and element 2 its flag string, as titles reads them.
        JsonObject articles = seed().getAsJsonObject("articles");
        for (Object[] row : SCREENS) {
            // SCREENS holds plain Objects, so this cast is unchecked and is why the method
            // suppresses warnings; column 0 of every row is an Activity class.
            Activity screen = launch((Class<? extends Activity>) row[0]);
            // The simple class name prefixes each assertion message, so a failure names the screen
            // it happened on.
            String what = ((Class<?>) row[0]).getSimpleName();
            // String.valueOf turns the int id into the key, e.g. 4 into "4"; type 6 is not in
            // SCREENS and is checked by studyPlatformListsStudyArticlesAndExamListsQuestions.
            JsonArray seeded = articles.getAsJsonArray(String.valueOf(row[2]));
            List<String> banners = titles(seeded, "b");
            List<String> all = titles(seeded, "");
            // The heading must equal column 1 of the row.
            assertEquals(what, row[1], text(screen, R.id.tv_head_title));

            RecyclerView list = screen.findViewById(R.id.recyclerView);
            // The banner layout lives inside the RecyclerView, so it is looked up through the
            // list; its first child is taken as the ViewPager.
            ViewGroup banner = list.findViewById(R.id.bannerLayout);
            ViewPager pager = (ViewPager) banner.getChildAt(0);
            assertEquals(what, banners.size(), pager.getAdapter().getCount());
            // The first text found under the banner must be the first banner title, in seed order.
            assertEquals(what, banners.get(0), texts(banner).get(0));
            // rowTitles skips children without tv_title and sees only rows the RecyclerView has
            // laid out, so every seeded row of the type must be laid out for this to match.
            assertEquals(what, all, rowTitles(list));

            // Clicking the pager's first child must open the detail of the first seeded banner,
            // read from the DetailActivity that follow returns.
            pager.getChildAt(0).performClick();
            assertEquals(what, banners.get(0), detailTitle(follow(screen, DetailActivity.class)));
            // The last title, e.g. index 2 for a type with three rows, checks a row at the far end
            // of the list.
            String last = all.get(all.size() - 1);
            tap(list, last);
            assertEquals(what, last, detailTitle(follow(screen, DetailActivity.class)));
        }
    }

    /**
     * Tiles are grouped by their screen, and column 2 is either the screen a tap must start or,
     * for Ekeypass, the toast text it must show instead.
     */
    @Test
    public void eachModuleTileOpensItsScreenAndKeypassTilesToastTheirPosition() {
        // Estudy's two tiles are followed into their screens by studyPlatformListsStudyArticlesAndExamListsQuestions.
        Object[][] tiles = {
                {EidentityActivity.class, "党员信息", MyDataActivity.class},
                {EidentityActivity.class, "党员义工", MemberVolunteerActivity.class},
                {EidentityActivity.class, "党员积分", MyScoreActivity.class},
                {EidentityActivity.class, "党员风采", MemberMienActivity.class},
                {EpaymentActivity.class, "党费信息", PaymentInfoActivity.class},
                {EpaymentActivity.class, "党费缴交", PaymentFeeActivity.class},
                {EpublicActivity.class, "党务公开", PublicCliqueActivity.class},
                {EpublicActivity.class, "政务公开", PublicPolityActivity.class},
                {EpublicActivity.class, "村务公开", PublicCountryActivity.class},
                {EpublicActivity.class, "办事指南", PublicGuideActivity.class},
                {EincorruptActivity.class, "清风文苑", IncorruptArtActivity.class},
                {EincorruptActivity.class, "警示案例", IncorruptCaseActivity.class},
                {EincorruptActivity.class, "政策宣传", IncorruptPublicityActivity.class},
                {EincorruptActivity.class, "文章投稿", IncorruptSubmitActivity.class},
                {EkeypassActivity.class, "驻室代表", "0"},
                {EkeypassActivity.class, "驻室活动", "1"},
                {EkeypassActivity.class, "驻室接待", "2"}};
        // screen is relaunched only when the tile's class differs from the current one; since rows
        // are grouped, each of the five module screens is launched once.
        Activity screen = null;
        for (Object[] tile : tiles) {
            if (screen == null || screen.getClass() != tile[0]) {
                screen = launch(((Class<?>) tile[0]).asSubclass(Activity.class));
            }
            tap(screen.findViewById(R.id.recyclerView), (String) tile[1]);
            // getNextStartedActivity takes the intent off the queue, so each tap is checked only
            // against what it started itself.
            Intent opened = shadowOf(screen).getNextStartedActivity();
            // A String target marks a keypass tile: its tap toasts the tile's position, "0" to
            // "2", and starts no activity.
            if (tile[2] instanceof String) {
                assertEquals(tile[1] + " toasts its position", tile[2], toast());
                assertNull(tile[1] + " opens nothing", opened);
            } else {
                assertNotNull(tile[1] + " opens a screen", opened);
                // Only the component class name is compared, not extras.
                assertEquals((String) tile[1], ((Class<?>) tile[2]).getName(), opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void studyPlatformListsStudyArticlesAndExamListsQuestions() {
        // The seed is read once and supplies both the type 6 articles and the questions.
        JsonObject seed = seed();
        EstudyActivity estudy = launch(EstudyActivity.class);
        // Tiles are found by their visible text in Estudy's grid.
        tap(estudy.findViewById(R.id.recyclerView), "学习平台");
        StudyPlatActivity study = follow(estudy, StudyPlatActivity.class);
        assertEquals("学习平台", text(study, R.id.tv_head_title));
        List<String> type6 = titles(seed.getAsJsonObject("articles").getAsJsonArray("6"), "");
        RecyclerView list = study.findViewById(R.id.recyclerView);
        assertEquals(type6, rowTitles(list));
        // Index 1 taps the second row rather than the first.
        tap(list, type6.get(1));
        assertEquals(type6.get(1), detailTitle(follow(study, DetailActivity.class)));

        // The same estudy instance is tapped again after the study screen was followed.
        tap(estudy.findViewById(R.id.recyclerView), "考试平台");
        ExamPlatActivity exam = follow(estudy, ExamPlatActivity.class);
        assertEquals("考试平台", text(exam, R.id.tv_head_title));
        List<String> questions = new ArrayList<>();
        // questions is an array of plain strings, compared in order with the texts of the question
        // list.
        for (JsonElement q : seed.getAsJsonArray("questions")) questions.add(q.getAsString());
        assertEquals(questions, texts(exam.findViewById(R.id.lv_question)));
    }

    @Test
    public void linksListThePublicAccountsOfTheServerAndTheFiveSites() {
        ElinkActivity links = launch(ElinkActivity.class);
        assertEquals("党建链接", text(links, R.id.tv_head_title));
        List<String> shown = texts(links.findViewById(R.id.tab_type));
        // containsAll lets the tab strip hold other texts besides the two tab names.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("微信公众号", "网站")));
        List<String> accounts = new ArrayList<>();
        for (JsonElement link : seed().getAsJsonArray("links")) {
            // Each seeded link's publicNumberName is expected, in seed order, in the WeChat tab.
            accounts.add(link.getAsJsonObject().get("publicNumberName").getAsString());
        }
        assertEquals(accounts, texts(fragment(links, WeixinFragment.class).getView()));

        ((ViewPager) links.findViewById(R.id.vp_link)).setCurrentItem(1);
        // settle runs the pager's pending work after switching to page 1, before WebsiteFragment
        // is looked up.
        settle();
        // The five site names are fixed here, not read from the seed.
        assertEquals(Arrays.asList("人民网", "共产党员网", "凤凰网", "新华网", "晋江经济报"),
                texts(fragment(links, WebsiteFragment.class).getView()));
    }

    /**
     * Returns the first attached fragment of the given type, in the manager's order, and fails the
     * test with an AssertionError naming the type when there is none.
     */
    private static Fragment fragment(ElinkActivity links, Class<? extends Fragment> type) {
        for (Fragment f : links.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the title view of a detail screen that follow has returned.
     */
    private static String detailTitle(DetailActivity detail) {
        return text(detail, R.id.detail_title);
    }

    /** Titles of the article rows laid out in the list, top to bottom. */
    private static List<String> rowTitles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only attached children are visited, so rows scrolled out of view are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Children without tv_title are skipped instead of failing the cast chain.
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    /** Titles of the seeded articles whose flags contain flag (all of them for ""). */
    private static List<String> titles(JsonArray rows, String flag) {
        // Rows keep seed order; for example, a row with flags "b" is kept for both "b" and "",
        // while one with flags "" is kept only for "".
        List<String> out = new ArrayList<>();
        for (JsonElement row : rows) {
            JsonArray r = row.getAsJsonArray();
            // String.contains with "" is true for any flags, which is how the empty flag selects
            // every row.
            if (r.get(2).getAsString().contains(flag)) out.add(r.get(0).getAsString());
        }
        return out;
    }

    /** The stub server's seed data, as the server reads it. */
    private static JsonObject seed() {
        // Read as UTF-8 so the Chinese titles compare equal to the texts on screen; the resource
        // is resolved through ScreenTestBase's class.
        return JsonParser.parseReader(new InputStreamReader(
                ScreenTestBase.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }
}
