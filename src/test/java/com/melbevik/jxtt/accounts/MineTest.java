/*
 * Robolectric tests for the 我的 tab of MainActivity and the screens it opens, run against the
 * in-process backend from AccountsBase. Each test seeds the backend store with table(), logs a
 * user in, opens a screen and drives it with click, type and clickFor helpers. It then checks
 * views, started intents, toasts, stored preferences and backend tables. Tests that need the tab
 * itself go through mineTab(), which keeps the controller in main so later steps can pause and
 * resume the same activity.
 */
package com.melbevik.jxtt.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.BianjiziliaoActivity;
import com.melbevik.jxtt.activity.GongsizhuyeActivity;
import com.melbevik.jxtt.activity.GuanggaotoufangActivity;
import com.melbevik.jxtt.activity.GuanzhuListActivity;
import com.melbevik.jxtt.activity.HuozanActivity;
import com.melbevik.jxtt.activity.LoginActivity;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.activity.PinglunDianzanLishiListActivity;
import com.melbevik.jxtt.activity.PinglunListActivity;
import com.melbevik.jxtt.activity.ShenqingtiaojianActivity;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.activity.WodecunchuActivity;
import com.melbevik.jxtt.activity.XitongshezhiActivity;
import com.melbevik.jxtt.activity.YijianfankuiActivity;
import com.melbevik.jxtt.adapter.GuanzhuOneListImageAdapter;
import com.melbevik.jxtt.fragment.GongsizhuyeShipinFragment;
import com.melbevik.jxtt.fragment.GongsizhuyeZixunFragment;
import com.melbevik.jxtt.fragment.MineFragment;
import com.melbevik.jxtt.utils.Contact;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Backend;

/** Issue 4: the Mine tab and the screens it opens. */
public class MineTest extends AccountsBase {

    /**
     * Controller from the latest mineTab() call, kept so a test can run the pause/resume cycle
     * that makes the fragment re-read the login state.
     */
    private ActivityController<MainActivity> main;

    /** MainActivity on its 我的 tab. */
    private MainActivity mineTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity a = main.get();
        // The fragment container is filled asynchronously, so the tab click is only sent once a
        // first fragment exists; clicking earlier could be overwritten by the default tab.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.main_fl) != null);
        click(a, R.id.main_controller_five);
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.main_fl) instanceof MineFragment);
        return a;
    }

    /** Replaces a table of the store with the given rows. */
    private void table(String name, String rows) {
        // Rows are parsed leniently by Gson, so fixtures can use unquoted keys and single-quoted
        // strings.
        backend.store.add(name, new JsonParser().parse(rows).getAsJsonArray());
    }

    @Test
    public void loggedOutTheMineTabOffersLoginAndGatesItsEntries() throws Exception {
        MainActivity a = mineTab();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mine_fragment_denglu_tv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mine_fragment_denglu_rl).getVisibility());
        click(a, R.id.mine_fragment_pinglun_ll);
        started(a, TishidengluActivity.class);
        click(a, R.id.mine_fragment_goto_ll);
        started(a, TishidengluActivity.class);
        click(a, R.id.mine_fragment_denglu_tv);
        started(a, LoginActivity.class);
        click(a, R.id.mine_fragment_saoyisao_rl);
        assertEquals("此功能暂未开通", toast());
    }

    @Test
    public void loggedInTheMineTabShowsTheCountsOpensItsScreensAndLogsOut() throws Exception {
        // In follows, user 1 appears twice as user_id and once as fans_id; the asserted fan count
        // 2 and follow count 1 line up with those rows.
        table("follows", "[{id:1,user_id:1,fans_id:2},{id:2,user_id:1,fans_id:3},{id:3,user_id:3,fans_id:1}]");
        table("articles", "[]");
        table("agrees", "[{id:1,user_id:2,article_id:101},{id:2,user_id:3,article_id:103},{id:3,user_id:1,article_id:102}]");
        login("1");
        // Written after login() so the tab shows this realname rather than whatever the login
        // response stored.
        user().edit().putString("realname", "华东机械").commit();
        final MainActivity a = mineTab();
        assertEquals("华东机械", text(a, R.id.mine_fragment_name_tv));
        // The counts arrive from a network call after the tab is shown, so the test waits on one
        // of them; the next asserts assume the same response already filled the others.
        idleUntil(() -> text(a, R.id.mine_fragment_fensi_tv).equals("2"));
        assertEquals("2", text(a, R.id.mine_fragment_toutiao_tv));
        assertEquals("1", text(a, R.id.mine_fragment_guanzhu_tv));
        assertEquals("2", text(a, R.id.mine_fragment_huozan_tv));
        // The login or profile fetch also copied username and industry_id into the user
        // preferences.
        assertEquals("u13800000001", user().getString("username", null));
        assertEquals(186, user().getInt("industry_id", 0));
        click(a, R.id.mine_fragment_cunchu_ll);
        started(a, WodecunchuActivity.class);
        click(a, R.id.mine_fragment_lishi_ll);
        // The history list screen picks its list from the item extra: 0 is comments, 1 likes, 2
        // browsing history, as the list tests below show by the titles.
        assertEquals(2, started(a, PinglunDianzanLishiListActivity.class).getIntExtra("item", -1));
        click(a, R.id.mine_fragment_fensi_ll);
        assertEquals(1, started(a, GuanzhuListActivity.class).getIntExtra("item", -1));
        click(a, R.id.mine_fragment_huozan_ll);
        assertEquals("华东机械", started(a, HuozanActivity.class).getStringExtra("gongsi"));
        click(a, R.id.mine_fragment_renzheng_tv);
        started(a, ShenqingtiaojianActivity.class);
        click(a, R.id.mine_fragment_yijianfankui_rl);
        started(a, YijianfankuiActivity.class);
        click(a, R.id.mine_fragment_goto_ll);
        // Kept because the home page's result is later delivered against this exact intent.
        Intent home = started(a, GongsizhuyeActivity.class);
        assertEquals(2, home.getIntExtra("toutiao", -1));
        assertEquals("1", home.getStringExtra("user_id"));
        // settings: the version, and logging out brings the login link back
        click(a, R.id.mine_fragment_xitongshezhi_rl);
        XitongshezhiActivity settings = open(XitongshezhiActivity.class, started(a, XitongshezhiActivity.class));
        assertEquals("V1.0", text(settings, R.id.xitongshezhi_banben_tv));
        // clickFor clicks and expects that toast; after it the user_id preference is empty and the
        // push alias is cleared.
        clickFor(settings, R.id.xitongshezhi_tuichu_btn, "已退出登录");
        assertEquals("", user().getString("user_id", ""));
        assertEquals("", alias());
        // Only the pause/resume cycle makes the tab show the login link again; the already-built
        // view does not update by itself.
        main.pause().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mine_fragment_denglu_tv).getVisibility());
        // the home page answering RESULT_OK rebuilds the main screen
        shadowOf(a).receiveResult(home, Activity.RESULT_OK, null);
        started(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void theHomePageShowsTheCountsTabsAndEditsTheProfile() throws Exception {
        login("1");
        user().edit().putString("realname", "华东机械").commit();
        // The counts come only from these extras; the page shows the toutiao value 4 as given.
        Intent intent = new Intent().putExtra("toutiao", 4).putExtra("guanzhu", 3).putExtra("fensi", 2)
                .putExtra("huozan", 7).putExtra("user_id", "1");
        final GongsizhuyeActivity a = open(GongsizhuyeActivity.class, intent);
        assertEquals("4", text(a, R.id.gongsizhuye_toutiao_tv));
        assertEquals("华东机械", text(a, R.id.gongsizhuye_name_tv));
        Fragment tab = a.getSupportFragmentManager().findFragmentById(R.id.gongsizhuye_fl);
        assertTrue(tab instanceof GongsizhuyeZixunFragment);
        // The default tab gets the user_id extra passed on in its arguments.
        assertEquals("1", tab.getArguments().getString("user_id"));
        click(a, R.id.gongsizhuye_shipin_tv);
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.gongsizhuye_fl) instanceof GongsizhuyeShipinFragment);
        click(a, R.id.gongsizhuye_guanzhu_ll);
        // The home page opens the follow list with item 0, while the 我的 tab's fans entry uses item
        // 1.
        assertEquals(0, started(a, GuanzhuListActivity.class).getIntExtra("item", -1));
        click(a, R.id.gongsizhuye_huozan_ll);
        HuozanActivity huozan = open(HuozanActivity.class, started(a, HuozanActivity.class));
        assertEquals("7", text(huozan, R.id.huozan_number_tv));
        assertEquals("华东机械", text(huozan, R.id.huozan_gongsimingcheng_tv));
        // Tapping this view closes the like screen.
        click(huozan, R.id.huozan_view1);
        assertTrue(huozan.isFinishing());
        click(a, R.id.gongsizhuye_bianji_tv);
        Intent edit = started(a, BianjiziliaoActivity.class);
        // With the stored realname unchanged, a cancelled edit leaves the page's own result at
        // RESULT_CANCELED.
        shadowOf(a).receiveResult(edit, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // After the realname preference changes, the same cancelled edit result makes the page
        // re-read the name and set RESULT_OK. A caller can therefore tell that the profile
        // changed.
        user().edit().putString("realname", "华东重工").commit();
        shadowOf(a).receiveResult(edit, Activity.RESULT_CANCELED, null);
        assertEquals("华东重工", text(a, R.id.gongsizhuye_name_tv));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void editProfileShowsTheProfileAndSavesANewAvatar() throws Exception {
        login("1");
        final BianjiziliaoActivity a = open(BianjiziliaoActivity.class);
        // The introduction field is filled by a backend fetch, so the test waits for it before
        // checking the name field.
        idleUntil(() -> text(a, R.id.bianjiziliao_jieshao_et).equals("机械设备制造企业"));
        assertEquals("华东机械", text(a, R.id.bianjiziliao_yonghuming_et));
        // Saving without a picked avatar is refused with this toast.
        clickFor(a, R.id.bianjiziliao_baocun_btn, "请选择图片");
        click(a, R.id.bianjiziliao_touxiang_rl);
        Intent album = started(a, ImgSelActivity.class);
        File avatar = File.createTempFile("touxiang", ".png");
        // A few bytes are enough for the upload path; the image content itself is never checked.
        new FileOutputStream(avatar).write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(avatar.getPath());
        // The picker result is read from the result string list; only its first path is given
        // here.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        type(a, R.id.bianjiziliao_yonghuming_et, "华东重工");
        clickFor(a, R.id.bianjiziliao_baocun_btn, "保存成功");
        JsonObject u = backend.find("users", "id", "1");
        assertEquals("华东重工", u.get("real_name").getAsString());
        assertEquals("华东重工", user().getString("realname", null));
        // The saved avatar URL points into the backend and is copied into the preferences, which
        // shows the file was uploaded rather than kept as a local path.
        assertEquals(u.get("header_img").getAsString(), user().getString("header_img", null));
        assertTrue(u.get("header_img").getAsString().startsWith(backend.url()));
        assertTrue(a.isFinishing());
    }

    private PinglunDianzanLishiListActivity list(int item) {
        return open(PinglunDianzanLishiListActivity.class, new Intent().putExtra("item", item));
    }

    private static RecyclerView rv(Activity a) {
        // All three lists (comments, likes, history) share this RecyclerView id.
        return (RecyclerView) a.findViewById(R.id.fragment_wodepinglun_list_rv);
    }

    @Test
    public void myCommentsOpenTheirTargetsAndTheTickedOnesAreDeleted() throws Exception {
        // Only two of the three comments belong to user 1, so the list shows two rows.
        table("comments", "[{id:1,user_id:1,article_id:101,content:'好'},{id:2,user_id:1,article_id:102,content:'不错'},"
                + "{id:3,user_id:2,article_id:101,content:'赞'}]");
        login("1");
        final PinglunDianzanLishiListActivity a = list(0);
        assertEquals("我的评论", text(a, R.id.pinglun_dianzan_lishi_title_tv));
        idleUntil(() -> rv(a).getAdapter().getItemCount() == 2);
        // Row 0 is comment 2 (article 102), as the target and title checks show, so the list is
        // not in ascending id order.
        View first = row(rv(a), 0);
        assertEquals("冷链物流装车流程", ((TextView) first.findViewById(R.id.item_wodepinglun_list_one_neirong_tv)).getText().toString());
        first.findViewById(R.id.item_wodepinglun_list_one_pinglun_ll).performClick();
        assertEquals(102, started(a, PinglunListActivity.class).getIntExtra("article_id", -1));
        first.findViewById(R.id.item_wodepinglun_list_one_image_iv).performClick();
        // The row's picture opens the player with the article's video URL rather than the comment
        // list.
        assertTrue(started(a, ShipinbofangActivity.class).getStringExtra("url").endsWith("files/shipin1.mp4"));
        click(a, R.id.pinglun_dianzan_lishi_bianji_tv);
        assertEquals("完成", text(a, R.id.pinglun_dianzan_lishi_bianji_tv));
        // The bottom bar of edit mode is added after the click, so the test waits until it exists,
        // is visible and the list is still loaded.
        idleUntil(() -> a.findViewById(R.id.fragment_wodepinglun_list_bottom_ll) != null
                && a.findViewById(R.id.fragment_wodepinglun_list_bottom_ll).getVisibility() == View.VISIBLE
                && rv(a).getAdapter().getItemCount() == 2);
        // Deleting with nothing ticked is refused.
        clickFor(a, R.id.fragment_wodepinglun_list_bottom_shanchu_tv, "请选择");
        row(rv(a), 0).findViewById(R.id.item_wodepinglun_list_one_shanchu_iv).performClick();
        assertEquals("删除(1)", text(a, R.id.fragment_wodepinglun_list_bottom_shanchu_tv));
        // Deleting the ticked comment 2 cuts the table from three rows to two and ends edit mode.
        click(a, R.id.fragment_wodepinglun_list_bottom_shanchu_tv);
        idleUntil(() -> text(a, R.id.pinglun_dianzan_lishi_bianji_tv).equals("编辑"));
        assertEquals(2, backend.table("comments").size());
        assertEquals(null, backend.find("comments", "id", "2"));
        idleUntil(() -> rv(a).getAdapter().getItemCount() == 1);
    }

    @Test
    public void clearingMyLikesRemovesThemAllAndHistoryIsEmpty() throws Exception {
        table("agrees", "[{id:1,user_id:1,article_id:101},{id:2,user_id:1,article_id:103},{id:3,user_id:2,article_id:101}]");
        login("1");
        final PinglunDianzanLishiListActivity a = list(1);
        assertEquals("我的点赞", text(a, R.id.pinglun_dianzan_lishi_title_tv));
        click(a, R.id.pinglun_dianzan_lishi_bianji_tv);
        idleUntil(() -> rv(a) != null && rv(a).getAdapter().getItemCount() == 2);
        // Clearing removes every like of user 1 (two rows) without ticking any; only user 2's like
        // remains.
        click(a, R.id.fragment_wodepinglun_list_bottom_qingkong_tv);
        idleUntil(() -> backend.table("agrees").size() == 1);
        assertEquals(2, backend.table("agrees").get(0).getAsJsonObject().get("user_id").getAsInt());
        PinglunDianzanLishiListActivity history = list(2);
        assertEquals("浏览历史", text(history, R.id.pinglun_dianzan_lishi_title_tv));
        // With no history, the empty-state text is shown and the edit button is hidden.
        assertEquals(View.VISIBLE, history.findViewById(R.id.pinglun_dianzan_lishi_kong_tv).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.pinglun_dianzan_lishi_bianji_tv).getVisibility());
    }

    @Test
    public void myStorageListsGoodsAndRecordsAndBuyingIsNotPaid() throws Exception {
        login("1");
        final WodecunchuActivity a = open(WodecunchuActivity.class);
        final RecyclerView goods = (RecyclerView) a.findViewById(R.id.wodecunchu_goumai_rv);
        final RecyclerView records = (RecyclerView) a.findViewById(R.id.wodecunchu_jilu_rv);
        // The good list, the purchase records and the status text load separately, so the test
        // waits for all three.
        idleUntil(() -> goods.getAdapter().getItemCount() == 3 && records.getAdapter().getItemCount() == 1
                && !text(a, R.id.wodecunchu_cunchu_tv).isEmpty());
        assertEquals("已开通存储空间", text(a, R.id.wodecunchu_cunchu_tv));
        assertEquals("购买5G内存", ((TextView) row(records, 0).findViewById(R.id.item_goumaijilu_list_chanpin_tv)).getText().toString());
        // Buying a good records one order and then reports that payment did not complete.
        row(goods, 0).performClick();
        waitToast("支付未完成");
        assertEquals(1, backend.table("storage_orders").size());
        // User 2 has no storage, so the status text differs per user.
        login("2");
        final WodecunchuActivity b = open(WodecunchuActivity.class);
        idleUntil(() -> text(b, R.id.wodecunchu_cunchu_tv).equals("暂未开通存储空间"));
    }

    @Test
    public void certificationIsAppliedForAnIndustry() throws Exception {
        login("2");
        final ShenqingtiaojianActivity a = open(ShenqingtiaojianActivity.class);
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.shenqingtiaojian_rv);
        // User 2 starts uncertified, with three industries to choose from.
        idleUntil(() -> text(a, R.id.shenqingtiaojian_zhuangtai_tv).equals("未认证") && rv.getAdapter().getItemCount() == 3);
        clickFor(a, R.id.shenqingtiaojian_shenqing_btn, "请选择行业");
        row(rv, 1).performClick();
        assertEquals("物流运输", text(a, R.id.shenqingtiaojian_hangye_tv));
        clickFor(a, R.id.shenqingtiaojian_shenqing_btn, "认证成功");
        // Choosing row 1 stores industry_id 2 in the authentications row.
        assertEquals(2, backend.find("authentications", "user_id", "2").get("industry_id").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theAdPageIsServedAndShown() throws Exception {
        GuanggaotoufangActivity a = open(GuanggaotoufangActivity.class);
        assertEquals("广告投放", text(a, R.id.web_view_title_tv));
        WebView web = (WebView) a.findViewById(R.id.web_view_wv);
        // The page is a WebView on the backend's my/advertising route, and the route is also
        // called directly to check the served HTML.
        assertEquals(Contact.addressurl + "my/advertising", shadowOf(web).getLastLoadedUrl());
        Object page = backend.routes.get("my/advertising").handle(new Backend.Request());
        assertTrue(page.toString().contains("广告位"));
    }

    @Test
    public void feedbackIsKeptAndAnEmptyOneRefused() throws Exception {
        login("1");
        YijianfankuiActivity a = open(YijianfankuiActivity.class);
        // An empty feedback is refused before any request.
        clickFor(a, R.id.yijianfankui_tijiao_btn, "请输入反馈内容");
        type(a, R.id.yijianfankui_neirong_et, "希望增加夜间模式");
        clickFor(a, R.id.yijianfankui_tijiao_btn, "感谢您的反馈");
        JsonArray kept = backend.table("feedbacks");
        assertEquals("希望增加夜间模式", kept.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(1, kept.get(0).getAsJsonObject().get("user_id").getAsInt());
        assertTrue(a.isFinishing());
    }

    @Test
    public void inEditModeATickStaysWithItsItemWhenItsRowIsReused() throws Exception {
        table("comments", "[{id:1,user_id:1,article_id:101,content:'好'},{id:2,user_id:1,article_id:102,content:'不错'}]");
        table("agrees", "[{id:1,user_id:1,article_id:101},{id:2,user_id:1,article_id:103}]");
        login("1");
        // Runs the same checks on the comment list (item 0) and the like list (item 1).
        for (int item = 0; item < 2; item++) {
            final PinglunDianzanLishiListActivity a = list(item);
            click(a, R.id.pinglun_dianzan_lishi_bianji_tv);
            idleUntil(() -> a.findViewById(R.id.fragment_wodepinglun_list_bottom_ll) != null
                    && a.findViewById(R.id.fragment_wodepinglun_list_bottom_ll).getVisibility() == View.VISIBLE
                    && rv(a).getAdapter().getItemCount() == 2);
            View tick = row(rv(a), 0).findViewById(R.id.item_wodepinglun_list_one_shanchu_iv);
            tick.performClick();
            assertEquals("删除(1)", text(a, R.id.fragment_wodepinglun_list_bottom_shanchu_tv));
            // reuse rebinds the view of row 0 to position 1, so a tick set on the first item must
            // not stay on a view now showing the second.
            reuse(rv(a), 0, 1);
            assertFalse(tick.isSelected());
            // Ticking the rebound view selects the second item, and both ticks are counted.
            tick.performClick();
            assertEquals("删除(2)", text(a, R.id.fragment_wodepinglun_list_bottom_shanchu_tv));
        }
    }

    @Test
    public void eachThreePictureRowOfMyCommentsAndLikesShowsItsOwnPictures() throws Exception {
        String[] ids = new String[2];
        // Two picture articles of type 1, each with three images whose names include k, so their
        // rows can be told apart.
        for (int k = 0; k < 2; k++) {
            ids[k] = backend.insert("articles", new JsonParser().parse("{user_id:2,type:1,content:'图集" + k
                    + "',image:['files/a" + k + ".png','files/b" + k + ".png','files/c" + k + ".png']}")
                    .getAsJsonObject()).get("id").getAsString();
        }
        table("comments", "[{id:1,user_id:1,article_id:" + ids[0] + ",content:'好'},{id:2,user_id:1,article_id:" + ids[1] + ",content:'不错'}]");
        table("agrees", "[{id:1,user_id:1,article_id:" + ids[0] + "},{id:2,user_id:1,article_id:" + ids[1] + "}]");
        login("1");
        for (int item = 0; item < 2; item++) {
            final PinglunDianzanLishiListActivity a = list(item);
            idleUntil(() -> rv(a).getAdapter().getItemCount() == 2);
            // Each row's picture grid must hold its own article's images; equal first pictures
            // would mean one row showed another row's data.
            assertNotEquals(firstPicture(row(rv(a), 0)), firstPicture(row(rv(a), 1)));
        }
    }

    private static String firstPicture(View row) {
        // The row is assumed to use the picture-grid layout with a GuanzhuOneListImageAdapter.
        RecyclerView grid = (RecyclerView) row.findViewById(R.id.item_wodepinglun_list_four_image_rv);
        return ((GuanzhuOneListImageAdapter) grid.getAdapter()).getDatas().get(0);
    }
}
