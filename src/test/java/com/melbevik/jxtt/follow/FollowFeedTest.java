/*
 * Drives the follow channel opened from MainActivity's top RadioGroup. openFollowTab builds the
 * app, keeps the activity and its controller in fields for the other helpers, taps the first
 * channel and returns the recommended RecyclerView nested in feed row 0. The tests check the
 * logged-out prompts, the carousel link with and without its route, and the recommended row's
 * targets. They also check likes, reads, comments, video and share from feed rows, the paging of
 * three-picture rows, and, by wrapping index/getList, which pages the feed asks for after a resume
 * and after failed requests.
 */
package com.melbevik.jxtt.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.GongsixiangqingActivity;
import com.melbevik.jxtt.activity.GuanzhuliebiaoActivity;
import com.melbevik.jxtt.activity.LoginActivity;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.activity.WebViewActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingActivity;
import com.melbevik.jxtt.adapter.GuanzhuOneListImageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The follow feed: the home tab's "关注" channel (GuanzhuFragment). */
public class FollowFeedTest extends FollowCase {

    /**
     * Both are set by openFollowTab; next() and clickBanner read a, and the resume test uses app
     * to pause and resume, so openFollowTab must run first.
     */
    private FragmentActivity a;
    private ActivityController<MainActivity> app;

    /** Starts the app and opens the home tab's "关注" channel; gives its recommended row. */
    private RecyclerView openFollowTab() throws Exception {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        a = app.get();
        // The wait needs the group to have children, not just exist, because the tap below goes to
        // its first child.
        idleUntil(() -> a.findViewById(R.id.main_fragment_top_rg) != null
                && ((RadioGroup) a.findViewById(R.id.main_fragment_top_rg)).getChildCount() > 0);
        ((RadioGroup) a.findViewById(R.id.main_fragment_top_rg)).getChildAt(0).performClick();
        idleUntil(() -> a.findViewById(R.id.guanzhu_fragment_one_list_rv) != null);
        RecyclerView feed = (RecyclerView) a.findViewById(R.id.guanzhu_fragment_one_list_rv);
        // The recommended list sits inside row 0 of the feed; row() scrolls to that row and binds
        // it before the lookup.
        return (RecyclerView) row(feed, 0, R.id.guanzhu_fragment_one_guanzhu_gv);
    }

    /** Taps the carousel's first picture; gives the screen that it opens. */
    private Intent clickBanner() throws Exception {
        // The banner's first child is taken as the pager; waiting for its children lets the first
        // picture exist before the tap.
        final ViewGroup pager = (ViewGroup) ((ViewGroup) a.findViewById(R.id.guanzhu_fragment_one_banner)).getChildAt(0);
        idleUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        return next();
    }

    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loggedOutRecommendedRowAsksToLogIn() throws Exception {
        final RecyclerView commend = openFollowTab();
        // Logged out, the recommended row holds four items, and the login bar is shown.
        idleUntil(() -> count(commend) == 4);
        String shown = texts(commend);
        assertTrue(shown, shown.contains("华东机械") && shown.contains("李工") && shown.contains("关注更多"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.guanzhu_fragment_one_list_denglu_rl).getVisibility());
        // The carousel picture from the server opens a link ending in the H5 page of article 1.
        assertTrue(clickBanner().getStringExtra("link").endsWith("article/articleH5?article_id=1"));

        // Logged out, item 1 starts TishidengluActivity while item 3 only shows a toast, so the
        // two items handle a missing login differently.
        row(commend, 1, R.id.item_guanzhuone_ll).performClick();
        assertEquals(TishidengluActivity.class.getName(), next().getComponent().getClassName());
        row(commend, 3, R.id.item_guanzhuone_ll).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.guanzhu_fragment_one_list_denglu_tv).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void carouselOpensItsLinkAlsoFromTheCacheWhenTheServerFails() throws Exception {
        // The lunbotu preferences hold a carousel JSON under image. With the index/getCarousel
        // route removed, this cached JSON is the only source for the link.
        RuntimeEnvironment.getApplication().getSharedPreferences("lunbotu", 0).edit()
                .putString("image", "{\"data\":[{\"image\":\"files/banner1.png\",\"link\":\"http://cached/1\"}]}").commit();
        backend.routes.remove("index/getCarousel");
        openFollowTab();
        Intent web = clickBanner();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://cached/1", web.getStringExtra("link"));
    }

    @Test
    public void recommendedRowOpensTheCompanyPageAndTheDirectory() throws Exception {
        login("2");
        final RecyclerView commend = openFollowTab();
        // Logged in as user 2, the row has two items: item 0 opens the company page of user 3, and
        // item 1 the directory.
        idleUntil(() -> count(commend) == 2);
        assertTrue(texts(commend).contains("远航物流"));

        row(commend, 0, R.id.item_guanzhuone_ll).performClick();
        Intent company = next();
        assertEquals(GongsixiangqingActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(3, company.getIntExtra("user_id", -1));
        row(commend, 1, R.id.item_guanzhuone_ll).performClick();
        assertEquals(GuanzhuliebiaoActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void feedRowsLikeOpenCommentAndShare() throws Exception {
        login("1");
        openFollowTab();
        final RecyclerView feed = (RecyclerView) a.findViewById(R.id.guanzhu_fragment_one_list_rv);
        idleUntil(() -> count(feed) == 5);
        assertTrue(texts(feed).contains("设备维修经验分享"));
        // Row 1's weidu view starts visible; it must hide once the article is opened further down.
        assertEquals(View.VISIBLE, row(feed, 1, R.id.item_guanzhuone_list_two_weidu_view).getVisibility());

        // The text row at 1 is article 2, which user 1 liked: the tap takes that like back.
        row(feed, 1, R.id.item_guanzhuone_list_two_dianzan_ll).performClick();
        idleUntil(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(liked(1, 2));
        // The unlike must remove only user 1's like on article 2 and leave user 2's like on
        // article 1.
        assertTrue(liked(2, 1));
        assertFalse(row(feed, 1, R.id.item_guanzhuone_list_two_dianzan_iv).isSelected());

        row(feed, 1, R.id.item_guanzhuone_list_two_neirong_tv).performClick();
        Intent open = next();
        assertEquals(ZixunxiangqingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("article_id", -1));
        // Opening the text must write a notify_reads record for article 2, after which the row's
        // weidu view is hidden.
        idleUntil(() -> backend.find("notify_reads", "article_id", "2") != null);
        assertEquals(View.GONE, row(feed, 1, R.id.item_guanzhuone_list_two_weidu_view).getVisibility());

        row(feed, 1, R.id.item_guanzhuone_list_two_pinglun_ll).performClick();
        assertEquals(2, next().getIntExtra("article_id", -1));

        row(feed, 2, R.id.item_guanzhuone_list_one_image_iv).performClick();
        Intent video = next();
        assertEquals(ShipinbofangActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(102, video.getIntExtra("article_id", -1));
        // A video row passes both the article id, 102, and an id, 3, to ShipinbofangActivity.
        assertEquals(3, video.getIntExtra("id", -1));

        row(feed, 1, R.id.item_guanzhuone_list_two_zhuanfa_ll).performClick();
        // Item 1 of the share dialog starts a chooser, whose EXTRA_INTENT holds the share intent
        // with the link to article 2 as its text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent shared = (Intent) next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("article/articleH5?article_id=2"));
    }

    @Test
    public void feedPagesAndEachThreePictureRowShowsItsOwnPictures() throws Exception {
        login("2");
        // Ten posts by user 1 of type 1, dated 2024-06-11 to 2024-06-20, each with three images
        // named p<i>_1 to p<i>_3.png. The feed shows 11 rows at first and 15 after one pull up.
        for (int i = 1; i <= 10; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("user_id", 1);
            post.addProperty("type", 1);
            post.addProperty("content", "图集" + i);
            post.addProperty("create_time", "2024-06-" + (10 + i) + " 08:00");
            JsonArray images = new JsonArray();
            for (int k = 1; k <= 3; k++) {
                images.add("files/p" + i + "_" + k + ".png");
            }
            post.add("image", images);
            backend.insert("articles", post);
        }
        openFollowTab();
        final RecyclerView feed = (RecyclerView) a.findViewById(R.id.guanzhu_fragment_one_list_rv);
        idleUntil(() -> count(feed) == 11);
        pull((SmartRefreshLayout) a.findViewById(R.id.guanzhu_fragment_one_refresh_sv), true);
        idleUntil(() -> count(feed) == 15);

        // The expected post number is 11 - pos: post 10 at row 1 and post 9 at row 2. Each grid's
        // own adapter data is checked, so a grid showing another row's pictures fails.
        for (int pos = 1; pos <= 2; pos++) {
            RecyclerView grid = (RecyclerView) row(feed, pos, R.id.item_guanzhuone_list_four_image_rv);
            List<String> shown = ((GuanzhuOneListImageAdapter) grid.getAdapter()).getDatas();
            assertEquals(3, shown.size());
            assertTrue(shown.get(0), shown.get(0).endsWith("p" + (11 - pos) + "_1.png"));
        }
    }

    /**
     * Scans every agrees record; a match needs both the user and the article id.
     */
    private boolean liked(int user, int article) {
        for (JsonElement e : backend.table("agrees")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("user_id").getAsInt() == user && g.get("article_id").getAsInt() == article) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aResumeStartsTheFeedAtPageOneAndFailedRequestsKeepThePage() throws Exception {
        login("2");
        // Eighteen plain posts make the feed grow 11, 21, then 23 over three pages.
        for (int i = 1; i <= 18; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("user_id", 1);
            post.addProperty("content", "动态" + i);
            post.addProperty("create_time", "2024-06-" + (10 + i) + " 08:00");
            backend.insert("articles", post);
        }
        final server.Backend.Handler list = backend.routes.get("index/getList");
        // Records the page parameter of every getList request in order; down makes each request
        // throw while it is true.
        final List<String> pages = new CopyOnWriteArrayList<String>();
        final boolean[] down = {false};
        backend.routes.put("index/getList", r -> {
            pages.add(r.str("page"));
            if (down[0]) {
                throw new java.io.IOException("down");
            }
            return list.handle(r);
        });
        openFollowTab();
        final RecyclerView feed = (RecyclerView) a.findViewById(R.id.guanzhu_fragment_one_list_rv);
        SmartRefreshLayout refresh = (SmartRefreshLayout) a.findViewById(R.id.guanzhu_fragment_one_refresh_sv);
        idleUntil(() -> count(feed) == 11);
        pull(refresh, true);
        idleUntil(() -> count(feed) == 21);
        pull(refresh, true);
        idleUntil(() -> count(feed) == 23);

        // leaving and coming back shows page 1 alone, asked once
        pages.clear();
        // Pausing and resuming must reload only page 1: the count returns to 11 and the log holds
        // [1]. The sleep gives any extra request time to reach the log before the check.
        app.pause().resume();
        idleUntil(() -> count(feed) == 11);
        Thread.sleep(300);
        assertEquals("[1]", pages.toString());

        // a failed refresh and a failed load-more: the next load-more asks for page 2
        down[0] = true;
        ShadowToast.reset();
        // Scrolling to the top makes the next pull down a refresh.
        feed.scrollToPosition(0);
        pull(refresh, false);
        idleUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        pull(refresh, true);
        idleUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        down[0] = false;
        pull(refresh, true);
        idleUntil(() -> count(feed) == 21);
        // Trace: the failed refresh logs 1, the failed load-more logs 2, and the load-more after
        // recovery logs 2 again, so the failures left the feed at page 1 and the count returns to
        // 21.
        assertEquals("[1, 1, 2, 2]", pages.toString());
    }
}
