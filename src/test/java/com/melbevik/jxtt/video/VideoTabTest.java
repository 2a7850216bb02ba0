/*
 * Robolectric tests of the video tab reached through MainActivity, run against the fake backend
 * from AppTest. videoTab builds the activity, opens the tab through the second bottom button and
 * stores the activity in main, which the tests then query for started intents. feed waits until
 * the pager's current page has a populated list and returns it, and current resolves that page's
 * view through the pager adapter. The tests cover the follow, recommended and nearby feeds, row
 * actions by logged-in and logged-out users, the publish popup and its gates, paging, location
 * listener cleanup, and image reset on row reuse.
 */
package com.melbevik.jxtt.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melbevik.jxtt.AppTest;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.activity.PaisheshipinActivity;
import com.melbevik.jxtt.activity.ChuangjianzuopinActivity;
import com.melbevik.jxtt.activity.PinglunListActivity;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.activity.VideoSearchActivity;
import com.melbevik.jxtt.adapter.ShipinListAdapter;
import com.melbevik.jxtt.bean.ShipinListBean;
import com.melbevik.jxtt.view.NoPreloadViewPager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The video tab from the app's start: its three feeds, the rows' like, comments and play, the publish popup. */
public class VideoTabTest extends AppTest {

    /**
     * Set by each videoTab call and read by the tests for the activities it starts; it is null
     * before that call.
     */
    MainActivity main;


    /** Starts the app and opens its video tab. */
    View videoTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab button is pressed only once the main container holds a fragment, and the tab's
        // pager is waited for before the container view is returned.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fl) != null);
        main.findViewById(R.id.main_controller_two).performClick();
        idleUntil(() -> main.findViewById(R.id.video_fragment_vp) != null);
        return main.findViewById(R.id.main_fl);
    }

    /** The feed list of the pager's current page, once it holds rows. */
    static RecyclerView feed(View tab) throws Exception {
        final NoPreloadViewPager vp = (NoPreloadViewPager) tab.findViewById(R.id.video_fragment_vp);
        final RecyclerView[] rv = new RecyclerView[1];
        // The page is looked up again on every poll because it may not exist yet; the one-element
        // array carries the result out of the lambda.
        idleUntil(() -> {
            View page = current(vp);
            rv[0] = page == null ? null : (RecyclerView) page.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv);
            return rv[0] != null && rv[0].getAdapter().getItemCount() > 0 && rv[0].getChildCount() > 0;
        });
        return rv[0];
    }

    static View current(NoPreloadViewPager vp) {
        android.support.v4.app.FragmentPagerAdapter a = (android.support.v4.app.FragmentPagerAdapter) vp.getAdapter();
        // Returns null while the fragment at the current index has no view, which feed treats as
        // not ready.
        return a.getItem(vp.getCurrentItem()).getView();
    }

    @Test
    public void theThreeFeedsFollowTheTabsAndTheSwipes() throws Exception {
        login("2"); // who follows user 1 in the seed
        View tab = videoTab();
        NoPreloadViewPager vp = (NoPreloadViewPager) tab.findViewById(R.id.video_fragment_vp);
        RadioGroup rg = (RadioGroup) tab.findViewById(R.id.video_fragment_rgChannel);

        // 关注: the videos of the account user 2 follows, newest first.
        RecyclerView rv = feed(tab);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("液压机保养要点", text(rv.getChildAt(0), R.id.item_shipin_list_neirong_tv));
        assertEquals("华东机械", text(rv.getChildAt(0), R.id.item_shipin_list_name_tv));

        // 推荐: all of them.
        tab.findViewById(R.id.video_fragment_controller_two).performClick();
        assertEquals(1, vp.getCurrentItem());
        assertTrue(rg.getChildAt(1).isSelected());
        assertEquals(3, feed(tab).getAdapter().getItemCount());

        // A swipe back moves the tab too, so that tapping 推荐 again turns the page.
        vp.setCurrentItem(0);
        assertTrue(rg.getChildAt(0).isSelected());
        assertFalse(rg.getChildAt(1).isSelected());
        tab.findViewById(R.id.video_fragment_controller_two).performClick();
        assertEquals(1, vp.getCurrentItem());
    }

    @Test
    public void aRowIsLikedPlayedAndCommented() throws Exception {
        login("2");
        View tab = videoTab();
        tab.findViewById(R.id.video_fragment_controller_two).performClick();
        RecyclerView rv = feed(tab);
        // Row 0 of the recommended feed is video 103 with no likes yet. After a tap it shows 1
        // once the like is done, and the backend gains an agrees row for 103 owned by user 2.
        View row = rv.getChildAt(0);
        assertEquals("0", text(row, R.id.item_shipin_list_dianzan_tv));

        row.findViewById(R.id.item_shipin_list_dianzan_ll).performClick();
        idleUntil(() -> "1".equals(text(rv.getChildAt(0), R.id.item_shipin_list_dianzan_tv)));
        assertTrue(rv.getChildAt(0).findViewById(R.id.item_shipin_list_dianzan_iv).isSelected());
        idleUntil(() -> backend.find("agrees", "article_id", "103") != null);
        assertEquals(2, backend.find("agrees", "article_id", "103").get("user_id").getAsInt());

        // Comments open with article 103, and share item 0 sends text containing the video's
        // content.
        rv.getChildAt(0).findViewById(R.id.item_shipin_list_pinglun_ll).performClick();
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(PinglunListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(103, comments.getIntExtra("article_id", 0));

        rv.getChildAt(0).findViewById(R.id.item_shipin_list_zhuanfa_ll).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("液压机保养要点"));

        // Tapping the picture opens the player, and agree_state and agree_num of 1 reflect the
        // like made above.
        rv.getChildAt(0).findViewById(R.id.item_shipin_list_image_iv).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(ShipinbofangActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(backend.url() + "files/shipin1.mp4", play.getStringExtra("url"));
        assertEquals(1, play.getIntExtra("id", 0));
        assertEquals(1, play.getIntExtra("agree_state", 0));
        assertEquals(1, play.getIntExtra("agree_num", 0));
    }

    @Test
    public void aLoggedOutLikeAsksForTheLogin() throws Exception {
        View tab = videoTab();
        tab.findViewById(R.id.video_fragment_controller_two).performClick();
        RecyclerView rv = feed(tab);
        // Logged out, a like opens the login prompt and the count stays 0, while share is refused
        // with a toast.
        rv.getChildAt(0).findViewById(R.id.item_shipin_list_dianzan_ll).performClick();
        assertEquals(TishidengluActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", text(rv.getChildAt(0), R.id.item_shipin_list_dianzan_tv));
        rv.getChildAt(0).findViewById(R.id.item_shipin_list_zhuanfa_ll).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePublishPopupAndTheSearchButton() throws Exception {
        View tab = videoTab();
        View popup = tab.findViewById(R.id.video_fragment_tanchu_ll);
        // The popup starts hidden, and the publish button shows it.
        assertEquals(View.GONE, popup.getVisibility());
        tab.findViewById(R.id.video_fragment_fabu_ll).performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());

        // Logged out: recording is refused, a manual asks for the login.
        tab.findViewById(R.id.video_fragment_fashipin_ll).performClick();
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        tab.findViewById(R.id.video_fragment_shouce_ll).performClick();
        assertEquals(TishidengluActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Search opens VideoSearchActivity even when logged out.
        tab.findViewById(R.id.video_fragment_search_ll).performClick();
        assertEquals(VideoSearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVerifiedUserWithStorageCreatesAManualAndRecords() throws Exception {
        login("1");
        View tab = videoTab();
        View popup = tab.findViewById(R.id.video_fragment_tanchu_ll);
        tab.findViewById(R.id.video_fragment_fabu_ll).performClick();
        // Until my/userStore and user/authenticationStatus have answered, the item leads to PanduanActivity.
        Intent[] next = new Intent[1];
        // The manual entry is tapped again on each poll until one tap leads to the create screen;
        // each earlier tap's intent is consumed, so the next poll reads a new one.
        idleUntil(() -> {
            tab.findViewById(R.id.video_fragment_shouce_ll).performClick();
            next[0] = shadowOf(main).getNextStartedActivity();
            return next[0].getComponent().getClassName().equals(ChuangjianzuopinActivity.class.getName());
        });
        // From the video tab this entry passes manual_type 3, and passing the gate closes the
        // popup; the record entry then opens PaisheshipinActivity and closes the popup as well.
        assertEquals(3, next[0].getIntExtra("manual_type", 0));
        assertEquals(View.GONE, popup.getVisibility());

        tab.findViewById(R.id.video_fragment_fabu_ll).performClick();
        tab.findViewById(R.id.video_fragment_fashipin_ll).performClick();
        assertEquals(PaisheshipinActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void theNearbyFeedAsksWithTheFixAndPages() throws Exception {
        // Nine extra videos by user 2 without a place bring the total to 3 + 9 = 12, more than the
        // 10 rows a page holds.
        for (int i = 0; i < 9; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("user_id", 2);
            v.addProperty("content", "无位置" + i);
            v.addProperty("video_link", "files/shipin1.mp4");
            v.add("image", new com.google.gson.JsonArray());
            v.addProperty("create_time", "2024-05-01 08:00");
            backend.insert("videos", v);
        }
        // Permission is granted before start so the nearby page can ask for locations. Idling
        // after opening the page lets the listener register before a fix is simulated.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        View tab = videoTab();
        tab.findViewById(R.id.video_fragment_controller_three).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.2304);
        shanghai.setLongitude(121.4737);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(shanghai);

        // Nearest first: Shanghai, Wuhan, Beijing, then those without a place; ten a page.
        RecyclerView rv = feed(tab);
        // The first page holds 10 of the 12 rows: the three seeded videos ordered by distance from
        // the fix, then seven without a place.
        assertEquals(10, rv.getAdapter().getItemCount());
        List<ShipinListBean.DataBean> rows = ((ShipinListAdapter) rv.getAdapter()).getDatas();
        assertEquals("冷链物流装车流程", text(rv.getChildAt(0), R.id.item_shipin_list_neirong_tv));
        assertEquals("数控车床加工演示", rows.get(1).getContent());
        assertEquals("液压机保养要点", rows.get(2).getContent());

        // Pulling up at the end loads page 2.
        rv.scrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drag((View) rv.getParent(), 300, 50);
        idleUntil(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aReusedRowShowsItsOwnAvatarAndPicture() throws Exception {
        // With an avatar for user 1 and no images for video 102, rows 0 and 1 differ in both
        // pictures.
        backend.find("users", "id", "1").addProperty("header_img", backend.url() + "files/banner1.png");
        backend.find("videos", "id", "102").add("image", new JsonArray());
        View tab = videoTab();
        tab.findViewById(R.id.video_fragment_controller_two).performClick();
        RecyclerView rv = feed(tab);
        // row 0: 103 by 华东机械, with an avatar and a picture; row 1: 102 by 远航物流, with neither
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        ImageView avatar = (ImageView) row.findViewById(R.id.item_shipin_list_tou_iv);
        ImageView picture = (ImageView) row.findViewById(R.id.item_shipin_list_image_iv);
        // Once both images have loaded, row 0's view is rebound to item 1. The name must change,
        // the avatar must be replaced and the picture cleared.
        Drawable shownAvatar = loaded(avatar);
        loaded(picture);
        reuse(rv, 0, 1);
        assertEquals("远航物流", text(row, R.id.item_shipin_list_name_tv));
        assertNotSame(shownAvatar, avatar.getDrawable());
        assertNull(picture.getDrawable());
    }

    @Test
    public void theNearbyFeedLeftBeforeItsFixStopsLocating() throws Exception {
        // Opening the nearby page registers a location listener, and leaving the video tab for the
        // first bottom tab must remove every listener before a fix has come.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        View tab = videoTab();
        tab.findViewById(R.id.video_fragment_controller_three).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        main.findViewById(R.id.main_controller_one).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // A fix delivered after leaving, with the looper idled, must go through without error now
        // that no listener is left.
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.2304);
        shanghai.setLongitude(121.4737);
        shadowOf(locations).simulateLocation(shanghai);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
