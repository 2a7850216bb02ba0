/*
 * Robolectric tests that drive MainActivity's home fragment against the fake backend provided
 * through HomeBase. They check the channel tabs and pages, the unread-count dots, the publish
 * menu's login, certification and storage gates, and the carousel banner with its cache. Each test
 * first changes backend rows, routes, the logged-in user or the lunbotu preferences, then starts
 * the activity, waits with idleUntil for asynchronous loads, and asserts on views or on the next
 * started Intent. The private helpers gate, only and tapFirstSlide bundle those steps, and any
 * helper that needs new state starts a fresh activity instead of reusing one.
 */
package com.melbevik.jxtt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ChuangjianzuopinActivity;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.activity.PanduanActivity;
import com.melbevik.jxtt.activity.ShenqingtiaojianActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.activity.WebViewActivity;
import com.melbevik.jxtt.activity.WodecunchuActivity;
import com.melbevik.jxtt.dao.TitleDao;
import com.melbevik.jxtt.fragment.RedianFragment;
import com.melbevik.jxtt.fragment.XiehuiFragment;
import com.melbevik.jxtt.fragment.ZixunFragment;
import com.youth.banner.Banner;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** MainFragment: channel tabs and pages, unread dots, the publish menu's gates, the banner. */
public class HomeTabTest extends HomeBase {

    @Test
    public void titlesBecomeTabsAndTheTabsFollowThePager() throws Exception {
        // Logged out here, the seeded titles give seven tab buttons, and the pager opens on index
        // 1 rather than 0, with that tab's button marked selected.
        MainActivity activity = start();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_fragment_top_rg);
        assertEquals(7, tabs.getChildCount());
        assertEquals("热点", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_fragment_vp);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        // Fetching page 6 is expected to move the selection too: afterwards only tab 6, not tab 1,
        // is selected, so the selection tracks the shown page.
        assertTrue(page(activity, 1) instanceof RedianFragment);
        assertTrue(page(activity, 6) instanceof XiehuiFragment);
        assertTrue(tabs.getChildAt(6).isSelected() && !tabs.getChildAt(1).isSelected());
        // This checks the reverse direction: moving the pager by code must check the matching
        // radio button.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) tabs.getChildAt(2)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.main_fragment_top_guanzhu_tv).getVisibility());
    }

    @Test
    public void withOneChannelTheHomeTabOpensOnItAndWithNoneTheTabsStillComeUp() throws Exception {
        // Gives user 2 a navigation list holding only channel type 3, so the logged-in start
        // builds a single tab and page 0 is a ZixunFragment.
        JsonArray one = new JsonArray();
        one.add(3);
        backend.find("users", "id", "2").add("navigation", one);
        login("2");
        MainActivity activity = start();
        assertEquals(1, ((RadioGroup) activity.findViewById(R.id.main_fragment_top_rg)).getChildCount());
        assertTrue(page(activity, 0) instanceof ZixunFragment);

        // In the second case the cached titles are deleted and the backend is stopped, so no list
        // comes from either source. The home fragment must still get a view, a toast must report
        // the failure, and the first bottom tab must stay checked.
        TitleDao.deleteAll();
        backend.stop();
        final MainActivity none = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> home(none) != null && home(none).getView() != null);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) none.findViewById(R.id.main_controller_one)).isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHotDotStaysOverItsTabWhenTheFollowDotIsHidden() throws Exception {
        // Native graphics mode gives views real widths and positions, which the centre check
        // needs; with user 3 logged in the follow dot is gone, which is the case this test guards.
        login("3");
        MainActivity activity = start();
        final View hot = activity.findViewById(R.id.main_fragment_top_redian_tv);
        idleUntil(() -> hot.getVisibility() == View.VISIBLE && hot.getWidth() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.main_fragment_top_guanzhu_tv).getVisibility());
        View tab = ((RadioGroup) activity.findViewById(R.id.main_fragment_top_rg)).getChildAt(1);
        // Worked example: a dot at left 100 with width 20 has its centre at 110, which must lie
        // strictly inside the tab's bounds, say 80..160; the assertion message prints these
        // numbers when it fails.
        int centre = hot.getLeft() + hot.getWidth() / 2;
        assertTrue(centre + " in " + tab.getLeft() + ".." + tab.getRight(), centre > tab.getLeft() && centre < tab.getRight());
    }

    @Test
    public void unreadDotsCountTheUnreadPosts() throws Exception {
        // The expected badge values are derived from the backend's tables for viewer 1: a post
        // counts for the follow dot if its author is 2 or 3, and for the hot dot if its author is
        // anyone but 1.
        login("1");
        int follow = 0;
        int hot = 0;
        // Articles and videos are both counted; for example, posts by users 1, 2, 3 and 4 would
        // give follow 2 and hot 3.
        for (String table : new String[]{"articles", "videos"}) {
            for (JsonElement e : backend.table(table)) {
                String author = e.getAsJsonObject().get("user_id").getAsString();
                follow += author.equals("2") || author.equals("3") ? 1 : 0;
                hot += author.equals("1") ? 0 : 1;
            }
        }
        MainActivity activity = start();
        final TextView dot = (TextView) activity.findViewById(R.id.main_fragment_top_guanzhu_tv);
        // Waiting for the dot to become visible keeps its text from being read before the counts
        // arrive.
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals("" + follow, dot.getText().toString());
        assertEquals("" + hot, ((TextView) activity.findViewById(R.id.main_fragment_top_redian_tv)).getText().toString());
    }

    @Test
    public void publishingIsGatedByLoginCertificationAndStorage() throws Exception {
        // Logged out, tapping publish opens the popup, and the manual entry sends the user to the
        // login prompt instead.
        MainActivity activity = start();
        click(activity, R.id.main_fragment_fabu_ll);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_fragment_tanchu_ll).getVisibility());
        click(activity, R.id.main_fragment_shouce_ll);
        assertEquals(TishidengluActivity.class.getName(), next().getComponent().getClassName());

        login("2");
        // User 2, who has no certification record, is stopped at the gate with type 1, which
        // theGateLeadsToCertificationOrStorage maps to the certification screen.
        assertEquals(1, gate(R.id.main_fragment_xuanchuanhuace_ll).getIntExtra("type", -1));
        // An authentications row with company_state 1 certifies user 2. Because gate restarts the
        // app, the next entry is stopped at type 2, the storage gate, instead.
        JsonObject certified = new JsonObject();
        certified.addProperty("user_id", 2);
        certified.addProperty("company_state", 1);
        backend.insert("authentications", certified);
        assertEquals(2, gate(R.id.main_fragment_shuomingshu_ll).getIntExtra("type", -1));

        // User 1 passes both gates, and this entry opens the create screen with manual_type 4.
        login("1");
        Intent create = gate(R.id.main_fragment_zhuangpei_ll);
        assertEquals(ChuangjianzuopinActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(4, create.getIntExtra("manual_type", -1));
    }

    /** Opens the publish menu of a freshly started app (the states are read at start) and taps the entry. */
    private Intent gate(int entry) throws Exception {
        // The counters are registered before start so that the requests made during start are
        // counted; once both are non-zero the states have been answered, and settle lets the app
        // finish handling them before the menu is tapped.
        final int[] certification = counted("user/authenticationStatus");
        final int[] storage = counted("my/userStore");
        MainActivity activity = start();
        idleUntil(() -> certification[0] > 0 && storage[0] > 0);
        settle();
        click(activity, R.id.main_fragment_fabu_ll);
        click(activity, entry);
        Intent intent = next();
        // When the entry is gated, the popup is expected to stay open behind the gate screen.
        if (intent.getComponent().getClassName().equals(PanduanActivity.class.getName())) {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.main_fragment_tanchu_ll).getVisibility());
        }
        return intent;
    }

    @Test
    public void theGateLeadsToCertificationOrStorage() throws Exception {
        // Type 1 labels the button with the certification text and leads to
        // ShenqingtiaojianActivity, finishing the gate screen itself.
        PanduanActivity certify = Robolectric.buildActivity(PanduanActivity.class,
                new Intent(context(), PanduanActivity.class).putExtra("type", 1)).setup().get();
        assertEquals("去认证", ((TextView) certify.findViewById(R.id.panduan_queding_tv)).getText().toString());
        click(certify, R.id.panduan_queding_tv);
        assertEquals(ShenqingtiaojianActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(certify.isFinishing());
        PanduanActivity storage = Robolectric.buildActivity(PanduanActivity.class,
                new Intent(context(), PanduanActivity.class).putExtra("type", 2)).setup().get();
        click(storage, R.id.panduan_queding_tv);
        assertEquals(WodecunchuActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aSlideOpensItsLinkAlsoWhenTheBannerCameFromTheCache() throws Exception {
        // This is the link the first carousel item is expected to carry, built on the backend's
        // base URL.
        String link = backend.url() + "article/articleH5?article_id=1";
        MainActivity activity = start();
        RedianFragment hot = page(activity, 1);
        assertEquals(link, tapFirstSlide(hot, R.id.fragment_guanzhu_zero_banner));
        // The carousel answer must be cached under the key image in the lunbotu preferences before
        // the network is taken away.
        idleUntil(() -> context().getSharedPreferences("lunbotu", Context.MODE_PRIVATE).contains("image"));

        // From here on every carousel request throws, so the second start can only show the cached
        // slides, and their links must still work.
        backend.routes.put("index/getCarousel", r -> {
            throw new java.io.IOException("down");
        });
        activity = start();
        assertEquals(link, tapFirstSlide(page(activity, 1), R.id.fragment_guanzhu_zero_banner));
    }

    private String tapFirstSlide(final Fragment page, final int bannerId) throws Exception {
        idleUntil(() -> page.getView().findViewById(bannerId) != null);
        final Banner banner = (Banner) page.getView().findViewById(bannerId);
        final ViewPager slides = (ViewPager) banner.getChildAt(0);
        // Waits until the banner's pager reports 2 pages and has laid out a child, so the tap has
        // something to land on.
        idleUntil(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 2 && slides.getChildCount() > 0);
        slides.getChildAt(0).performClick();
        // The tap must start WebViewActivity with type tuijian; the link extra is returned for the
        // caller to compare.
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("tuijian", web.getStringExtra("type"));
        return web.getStringExtra("link");
    }

    @Test
    public void aUserWhoLogsInAfterTheStartPassesTheGatesWithHisOwnStates() throws Exception {
        // The app starts logged out; the counters are attached only after the home view is up, so
        // they count only the requests made after the login.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = app.get();
        idleUntil(() -> home(activity) != null && home(activity).getView() != null);
        final int[] certification = counted("user/authenticationStatus");
        final int[] storage = counted("my/userStore");
        login("1");
        // Pause and resume are expected to trigger new state requests for the logged-in user, and
        // the wait below depends on those requests.
        app.pause().resume();
        idleUntil(() -> certification[0] > 0 && storage[0] > 0);
        settle();
        click(activity, R.id.main_fragment_fabu_ll);
        click(activity, R.id.main_fragment_zhuangpei_ll);
        assertEquals(ChuangjianzuopinActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aCarouselAnswerIsCachedAlsoWhenItsPageWasLeftBeforeItCame() throws Exception {
        // The original carousel handler is kept so that each run can delegate to it once the hold
        // is released.
        final server.Backend.Handler carousel = backend.routes.get("index/getCarousel");
        login("2");
        // every channel type whose page has a carousel
        for (int channel : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}) {
            // Each pass makes that channel user 2's only one and clears both the titles and the
            // cached carousel, so the run depends on a fresh request.
            JsonArray one = new JsonArray();
            one.add(channel);
            backend.find("users", "id", "2").add("navigation", one);
            TitleDao.deleteAll();
            context().getSharedPreferences("lunbotu", Context.MODE_PRIVATE).edit().clear().commit();
            // The asked latch is released once the request reaches the backend, and the answer
            // latch holds the handler's thread until the activity is gone.
            final CountDownLatch asked = new CountDownLatch(1);
            final CountDownLatch answer = new CountDownLatch(1);
            backend.routes.put("index/getCarousel", r -> {
                asked.countDown();
                answer.await();
                return carousel.handle(r);
            });
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            idleUntil(() -> asked.getCount() == 0);
            // The activity is destroyed while the request is still pending. Only then is the
            // answer let through, and it must still be written to the cache.
            app.pause().stop().destroy();
            answer.countDown();
            idleUntil(() -> context().getSharedPreferences("lunbotu", Context.MODE_PRIVATE).contains("image"));
        }
    }

    /** Channel types (news, manuals, fairs, fair fitting, logistics, cases, hot sorts, others, associations) with their banners. */
    private static final int[][] BANNERS = {{3, R.id.fragment_guanzhu_zero_banner}, {4, R.id.fragment_shouce_header_banner},
            {5, R.id.fragment_zhanhuidajian_banner}, {6, R.id.fragment_zhanhuidajian_banner}, {7, R.id.fragment_zhanhuidajian_banner},
            {8, R.id.fragment_zhanhuidajian_banner}, {9, R.id.fragment_zhanhuidajian_banner}, {10, R.id.fragment_zhanhuidajian_banner},
            {11, R.id.fragment_xiehui_header_banner}};

    /** Starts the app with the channel of that type as the user's only one and gives its page. */
    private Fragment only(int type) throws Exception {
        JsonArray one = new JsonArray();
        one.add(type);
        backend.find("users", "id", "2").add("navigation", one);
        login("2");
        return page(start(), 0);
    }

    @Test
    public void everyChannelsSlideOpensItsLinkWhenTheBannerCameFromTheCache() throws Exception {
        // Seeds the cache with two slides before any start; the first slide's link is what every
        // channel must open.
        context().getSharedPreferences("lunbotu", Context.MODE_PRIVATE).edit().putString("image", "{\"data\":["
                + "{\"image\":\"files/banner1.png\",\"link\":\"http://cached/1\"},{\"image\":\"files/banner2.png\",\"link\":\"http://cached/2\"}]}").commit();
        backend.routes.put("index/getCarousel", r -> {
            throw new java.io.IOException("down");
        });
        // Each BANNERS pair gives a channel type and the banner id its page uses. Since the route
        // fails, every page must build its slides from the cache alone.
        for (int[] channel : BANNERS) {
            assertEquals("http://cached/1", tapFirstSlide(only(channel[0]), channel[1]));
        }
    }
}
