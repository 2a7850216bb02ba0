/*
 * Drives the works-management screen against the test backend: each test logs in as user 1, builds
 * ZuopinguanliActivity, switches tabs by clicking its controller views, waits for the list to fill
 * and then inspects rows laid out by WorksBase.row. All list tabs share one RecyclerView id, so a
 * tab switch swaps the adapter on the same view. Edits go through ZuopinbianjiActivity, which the
 * list starts for a result with "id" and "manage_type" extras (1 for manuals, 2 for posts, 3 for
 * videos, as asserted here). Robolectric only records a started activity, so each test builds the
 * editor itself from the captured intent and then checks the backend's store.
 */
package com.melbevik.jxtt.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ZuopinbianjiActivity;
import com.melbevik.jxtt.activity.ZuopinguanliActivity;
import com.melbevik.jxtt.adapter.GuanzhuOneListImageAdapter;
import com.melbevik.jxtt.adapter.ZuopinguanliShipinAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: works management, its four tabs and the edit screen. */
public class WorksManagementTest extends WorksBase {

    @Test
    public void myManualsAreListedEditedAndDeleted() throws Exception {
        // User id 1 matches the user_id given to the rows inserted below, so those rows count as
        // this user's works.
        login("1");
        final ZuopinguanliActivity a = Robolectric.buildActivity(ZuopinguanliActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv);
        // The first tab holds this user's two manuals; row 0 is manual 2, as the edit intent's
        // "id" shows below.
        idleUntil(() -> count(rv) == 2);
        // The author line joins three fields with " | ".
        assertEquals("华东机械 | 企业宣传 | 图片", text(row(rv, 0), R.id.item_zuopin_shouce_list_zuozhe_tv));

        // The edit icon starts the editor for a result; getNextStartedActivityForResult takes that
        // recorded start off the queue.
        row(rv, 0).findViewById(R.id.item_zuopin_shouce_list_bianji_iv).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, edit.intent.getIntExtra("id", 0));
        assertEquals(1, edit.intent.getIntExtra("manage_type", 0));
        // The editor loads the work named by the intent's id and then fills its text field, so the
        // test waits for the manual's title to appear.
        final ZuopinbianjiActivity e = Robolectric.buildActivity(ZuopinbianjiActivity.class, edit.intent).setup().get();
        idleUntil(() -> text(e, R.id.zuopinbianji_et).equals("华东机械企业画册"));
        // Delete finishes the editor with RESULT_OK only after the backend has dropped manual 2,
        // which the next assertions check.
        e.findViewById(R.id.zuopinbianji_shanchu_btn).performClick();
        idleUntil(e::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertNull(backend.find("manuals", "manual_id", "2"));

        // Hands the editor's result back to the list as if the editor had returned, which makes
        // the list reload: 2 manuals less the deleted one leaves 1.
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, null);
        idleUntil(() -> count(rv) == 1);
        assertEquals("离心泵的安装、使用与维护", text(row(rv, 0), R.id.item_zuopin_shouce_list_jianjie_tv));
    }

    @Test
    public void myPostsShowTheirOwnPicturesAndMyVideosOpenTheEditor() throws Exception {
        login("1");
        // The post's create_time lies far in the future, so it sorts first and row 0 shows its
        // three new images.
        JsonObject post = new JsonObject();
        post.addProperty("user_id", 1);
        post.addProperty("type", 1);
        post.addProperty("content", "三张新图");
        JsonArray images = new JsonArray();
        for (String i : new String[]{"files/a.png", "files/b.png", "files/c.png"}) {
            images.add(i);
        }
        post.add("image", images);
        post.addProperty("create_time", "2099-01-01 00:00");
        backend.insert("articles", post);
        final ZuopinguanliActivity a = Robolectric.buildActivity(ZuopinguanliActivity.class).setup().get();
        // The second controller opens the posts tab: the new post plus the user's two existing
        // ones make 3 rows.
        a.findViewById(R.id.zuopinguanli_list_controller_two).performClick();
        idleUntil(() -> count((RecyclerView) a.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv)) == 3);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv);
        View first = row(rv, 0);
        View second = row(rv, 1);
        // Image paths are stored relative and shown with backend.url() in front.
        assertEquals(backend.url() + "files/a.png", images(first).get(0));
        // Row 1 is article 1, the one the edit intent below names; its second image is
        // files/article2.png.
        assertEquals(backend.url() + "files/article2.png", images(second).get(1));

        second.findViewById(R.id.item_zuopinfenlei_zixun_list_four_bianji_iv).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, edit.intent.getIntExtra("id", 0));
        assertEquals(2, edit.intent.getIntExtra("manage_type", 0));
        final ZuopinbianjiActivity e = Robolectric.buildActivity(ZuopinbianjiActivity.class, edit.intent).setup().get();
        idleUntil(() -> text(e, R.id.zuopinbianji_et).startsWith("2024年机械行业"));
        ((EditText) e.findViewById(R.id.zuopinbianji_et)).setText("");
        e.findViewById(R.id.zuopinbianji_baocun_btn).performClick();
        assertEquals("资料不完整", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.zuopinbianji_et)).setText("行业报告（修订）");
        e.findViewById(R.id.zuopinbianji_baocun_btn).performClick();
        idleUntil(e::isFinishing);
        // The second save finishes the editor and writes the new text into article 1.
        assertEquals("行业报告（修订）", backend.find("articles", "id", "1").get("content").getAsString());

        a.findViewById(R.id.zuopinguanli_list_controller_three).performClick();
        // The wait checks the adapter type as well as the count, since the posts adapter could
        // still report a matching count before the swap.
        idleUntil(() -> ((RecyclerView) a.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv)).getAdapter() instanceof ZuopinguanliShipinAdapter
                && count((RecyclerView) a.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv)) == 2);
        RecyclerView videos = (RecyclerView) a.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv);
        // The play count is shown as the number followed by "次播放".
        assertEquals("8次播放", text(row(videos, 0), R.id.item_zuopinguanlishipin_list_cishu_tv));
        row(videos, 0).findViewById(R.id.item_zuopinguanlishipin_list_bianji_iv).performClick();
        ShadowActivity.IntentForResult video = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3, video.intent.getIntExtra("manage_type", 0));
        final ZuopinbianjiActivity v = Robolectric.buildActivity(ZuopinbianjiActivity.class, video.intent).setup().get();
        // The video editor is filled with the content of the backend video whose id the intent
        // carries.
        idleUntil(() -> text(v, R.id.zuopinbianji_et).equals(backend.find("videos", "id", "" + video.intent.getIntExtra("id", 0)).get("content").getAsString()));
    }

    /**
     * Reads the image list from the nested RecyclerView inside a post row.
     */
    private static List<String> images(View row) {
        return ((GuanzhuOneListImageAdapter) ((RecyclerView) row.findViewById(R.id.item_zuopinfenlei_zixun_list_four_image_rv)).getAdapter()).getDatas();
    }

    @Test
    public void theDataTabCountsReadsAndFans() throws Exception {
        login("1");
        // With articles, videos and follows cleared, the fan counts come only from the two follows
        // inserted below.
        backend.store.remove("articles");
        backend.store.remove("videos");
        backend.store.remove("follows");
        JsonObject fan = new JsonObject();
        fan.addProperty("user_id", 1);
        fan.addProperty("fans_id", 3);
        backend.insert("follows", fan);
        // deepCopy makes the second insert a separate row; the first has no create_time and the
        // second is stamped now, so fans total 2 and this month 1.
        fan = fan.deepCopy();
        fan.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        backend.insert("follows", fan);
        final ZuopinguanliActivity a = Robolectric.buildActivity(ZuopinguanliActivity.class).setup().get();
        a.findViewById(R.id.zuopinguanli_list_controller_four).performClick();
        // The data tab's views exist only after that tab loads, so findViewById may give null
        // until then.
        idleUntil(() -> a.findViewById(R.id.fragment_zuopinguanli_shuju_fensi_total_tv) != null
                && text(a, R.id.fragment_zuopinguanli_shuju_fensi_total_tv).equals("总计 2"));
        assertEquals("本月 1", text(a, R.id.fragment_zuopinguanli_shuju_fensi_month_tv));
        assertEquals("总计 17", text(a, R.id.fragment_zuopinguanli_shuju_yuedu_total_tv));
        assertEquals("本月 0", text(a, R.id.fragment_zuopinguanli_shuju_yuedu_month_tv));
    }

    @Test
    public void myVideosEndAFailedRefreshAndLoadMoreAndTheNextPullLoadsPageTwo() throws Exception {
        login("1");
        // Ten copies of video 101 on top of the user's two videos make 12, so the first page shows
        // 10 and the second adds the remaining 2.
        for (int i = 0; i < 10; i++) {
            backend.insert("videos", backend.find("videos", "id", "101").deepCopy());
        }
        final ZuopinguanliActivity a = Robolectric.buildActivity(ZuopinguanliActivity.class).setup().get();
        a.findViewById(R.id.zuopinguanli_list_controller_three).performClick();
        idleUntil(() -> ((RecyclerView) a.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv)).getAdapter() instanceof ZuopinguanliShipinAdapter
                && count((RecyclerView) a.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv)) == 10);
        final RecyclerView videos = (RecyclerView) a.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv);
        // The pull-to-refresh view is the list's parent; drags on it start a refresh or a
        // load-more.
        View refresh = (View) videos.getParent();
        // Keeps the real handler so it can be restored for the last pull.
        server.Backend.Handler answer = backend.routes.get("index/videoList");
        final int[] failed = {0};
        // Every video list request now fails with an IOException, and failed counts the attempts.
        backend.routes.put("index/videoList", r -> {
            failed[0]++;
            throw new java.io.IOException("down");
        });
        // Laying out row 0 puts the list at its top, so the downward drag from 20 to 300 is a pull
        // to refresh.
        row(videos, 0);
        drag(refresh, 20, 300);
        idleUntil(() -> failed[0] == 1);
        idleUntilAnswered();
        // Laying out row 9 brings the list's end into view, so the upward drag from 300 to 20 asks
        // for more.
        row(videos, 9);
        drag(refresh, 300, 20);
        idleUntil(() -> failed[0] == 2);
        idleUntilAnswered();
        // With the real handler back, the next load-more must still ask for page two, because the
        // failed one did not move the page on: 10 + 2 = 12 rows.
        backend.routes.put("index/videoList", answer);
        row(videos, 9);
        drag(refresh, 300, 20);
        idleUntil(() -> count(videos) == 12);
    }
}
