/*
 * Tests of the associations and manuals channels on the home screen, the company page, the follow
 * directory, and the paging of two channel lists. Channel pages come from HomeBase.page by tab
 * index, 3 for manuals and 6 for associations, and list() waits for an exact row count before
 * handing a RecyclerView back. Tests that need more data or failing requests insert backend rows
 * or replace routes before the screen starts. Screens opened by a tap are checked through next()
 * and their Intent extras.
 */
package com.melbevik.jxtt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.GongsixiangqingActivity;
import com.melbevik.jxtt.activity.GuanzhugengduoActivity;
import com.melbevik.jxtt.activity.GuanzhuliebiaoActivity;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.activity.ShubenXiangqingActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.adapter.GuanzhuOneListImageAdapter;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The associations and manuals channels, the company page, the follow lists. */
public class ChannelPagesTest extends HomeBase {

    /**
     * Returns the RecyclerView with that id in the fragment's view once its adapter holds exactly
     * rows items; a count that never matches is left to idleUntil.
     */
    private static RecyclerView list(Fragment page, int id, final int rows) throws Exception {
        final RecyclerView list = (RecyclerView) page.getView().findViewById(id);
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Reads the picture paths bound to a multi-picture row's inner grid adapter.
     */
    private static List<String> pictures(View row) {
        return ((GuanzhuOneListImageAdapter) ((RecyclerView) row.findViewById(R.id.item_guanzhuone_list_four_image_rv)).getAdapter()).getDatas();
    }

    @Test
    public void associationsFilterByCityAndOpenTheirPage() throws Exception {
        MainActivity activity = start();
        // The association list starts with 4 items, and row 0 is the header holding the city
        // picker.
        RecyclerView list = list(page(activity, 6), R.id.guanzhu_fragment_three_list_rv, 4);
        click(row(list, 0), R.id.fragment_xiehui_header_dizhi_ll);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "城市选择".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // Confirming the picker's preset city filters the list down to the header and one
        // association, and the header then reads "上海市上海市".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("上海市上海市", text(row(list, 0), R.id.fragment_xiehui_header_dizhi_tv));
        View association = row(list, 1);
        assertEquals("上海市机械工业协会", text(association, R.id.item_xiehui_list_name_tv));
        // Logged out, tapping an association opens the login prompt screen instead of its page.
        click(association, R.id.item_xiehui_list_ll);
        assertEquals(TishidengluActivity.class.getName(), next().getComponent().getClassName());

        login("2");
        click(association, R.id.item_xiehui_list_ll);
        Intent company = next();
        assertEquals(GongsixiangqingActivity.class.getName(), company.getComponent().getClassName());
        // Logged in, the same tap opens the company page with the association's user_id 1 and its
        // header image URL.
        assertEquals(1, company.getIntExtra("user_id", -1));
        assertEquals(backend.url() + "files/xiehui.png", company.getStringExtra("header_img"));
    }

    @Test
    public void theCompanyPageListsItsArticlesAndVideos() throws Exception {
        // An extra three-picture article for user 1 gives the company page a third article row, so
        // two picture rows can be compared.
        backend.insert("articles", new Gson().fromJson("{user_id:1,type:1,content:'图集',create_time:'2024-05-01 08:00',"
                + "image:['files/p1.png','files/p2.png','files/p3.png']}", JsonObject.class));
        GongsixiangqingActivity company = Robolectric.buildActivity(GongsixiangqingActivity.class,
                new Intent(context(), GongsixiangqingActivity.class).putExtra("user_id", 1)).setup().get();
        Fragment tab = company.getSupportFragmentManager().findFragmentById(R.id.gongsixiangqing_fl);
        RecyclerView articles = list(tab, R.id.fragment_gongsizhuye_zixun_list_rv, 3);
        assertEquals("华东机械新品发布会在上海举行", text(row(articles, 1), R.id.item_guanzhuone_list_three_neirong_tv));
        // two three-picture rows keep their own pictures
        List<String> first = pictures(row(articles, 0));
        List<String> last = pictures(row(articles, 2));
        // The second picture of each row differs (article2.png against p2.png), which shows that
        // rows keep their own picture lists.
        assertTrue(first.get(1).endsWith("article2.png") && last.get(1).endsWith("p2.png"));
        // The expected video count comes from the backend's videos table for user 1, so it follows
        // the seed data.
        int videos = 0;
        for (JsonElement e : backend.table("videos")) {
            videos += e.getAsJsonObject().get("user_id").getAsInt() == 1 ? 1 : 0;
        }
        click(company, R.id.gongsixiangqing_controller_two);
        tab = company.getSupportFragmentManager().findFragmentById(R.id.gongsixiangqing_fl);
        // The videos tab uses the same list id, fragment_gongsizhuye_zixun_list_rv; the comment
        // button on its first row must pass article_id 103.
        click(row(list(tab, R.id.fragment_gongsizhuye_zixun_list_rv, videos), 0), R.id.item_shipin_list_pinglun_ll);
        assertEquals(103, next().getIntExtra("article_id", -1));
    }

    @Test
    public void manualsListByTypeAndOpen() throws Exception {
        MainActivity activity = start();
        Fragment manuals = page(activity, 3);
        RecyclerView list = list(manuals, R.id.guanzhu_fragment_two_list_rv, 2);
        assertEquals("华东机械企业画册", text(row(list, 1), R.id.item_shouce_list_name_tv));
        assertEquals("华东机械 | 企业宣传 | 图片", text(row(list, 1), R.id.item_shouce_list_zuozhe_tv));
        // The type filter buttons sit in row 0, the header; the fourth one makes 冷库装配流程 the first
        // manual, at row 1.
        click(row(list, 0), R.id.guanzhu_fragment_two_selected_controller_4);
        idleUntil(() -> "冷库装配流程".equals(text(row(list, 1), R.id.item_shouce_list_name_tv)));
        assertEquals("远航物流 | 装配流程 | 扫描", text(row(list, 1), R.id.item_shouce_list_zuozhe_tv));
        click(row(list, 1), R.id.item_shouce_list_ll);
        Intent manual = next();
        assertEquals(ShubenXiangqingActivity.class.getName(), manual.getComponent().getClassName());
        // The manual's id and file_type are passed on to the detail screen.
        assertEquals(3, manual.getIntExtra("manual_id", -1));
        assertEquals(1, manual.getIntExtra("file_type", -1));
        click(row(list, 0), R.id.guanzhu_fragment_two_selected_controller_3);
        idleUntil(() -> "液压系统维修手册".equals(text(row(list, 1), R.id.item_shouce_list_name_tv)));
    }

    @Test
    public void theFollowListsRecommendPreviewAndFollow() throws Exception {
        login("3");
        GuanzhuliebiaoActivity directory = Robolectric.buildActivity(GuanzhuliebiaoActivity.class).setup().get();
        Fragment companies = directory.getSupportFragmentManager().findFragmentById(R.id.guanzhuliebiao_fl);
        // The companies tab shows two recommended accounts and a one-row preview before any tap.
        list(companies, R.id.fragment_guanzhugengduo_list_tuijian_rv, 2);
        RecyclerView preview = list(companies, R.id.fragment_guanzhugengduo_list_xiangqing_rv, 1);
        assertEquals("华东机械", text(row(preview, 0), R.id.item_fensi_list_name_tv));
        assertEquals("关注", text(row(preview, 0), R.id.item_fensi_list_guanzhu_tv));
        click(row(preview, 0), R.id.item_fensi_list_guanzhu_tv);
        // Following from the preview adds a fourth follows record, and the label then reads "已关注".
        idleUntil(() -> backend.table("follows").size() == 4);
        assertEquals("已关注", text(row(preview, 0), R.id.item_fensi_list_guanzhu_tv));
        click(companies.getView(), R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_rl);
        Intent all = next();
        assertEquals(GuanzhugengduoActivity.class.getName(), all.getComponent().getClassName());
        // The "more" link opens the full list with type 1.
        assertEquals(1, all.getIntExtra("type", -1));
        // the people tab hands its follow button on as well: 华东机械, followed above, is unfollowed
        click(directory, R.id.guanzhuliebiao_list_controller_three);
        Fragment people = directory.getSupportFragmentManager().findFragmentById(R.id.guanzhuliebiao_fl);
        // The first recommended row of the people tab is 华东机械, followed just above, so tapping its
        // button unfollows it and the table drops back to three.
        click(row(list(people, R.id.fragment_guanzhugengduo_list_tuijian_rv, 2), 0), R.id.item_fensi_list_guanzhu_tv);
        idleUntil(() -> backend.table("follows").size() == 3);
    }

    @Test
    public void failedPullsOnTheManualsAndAssociationsEndAndTheNextPullLoadsPageTwo() throws Exception {
        // Ten copies each of manual 2 and association 1 fill the first pages to 11 rows, so a
        // load-more has further items to fetch (12 and 14 rows expected).
        for (int i = 0; i < 10; i++) {
            backend.insert("manuals", backend.find("manuals", "manual_id", "2").deepCopy());
            backend.insert("associations", backend.find("associations", "id", "1").deepCopy());
        }
        MainActivity activity = start();
        failedPullsThenLoadMore(list(page(activity, 3), R.id.guanzhu_fragment_two_list_rv, 11), "manual/getManual", 12);
        failedPullsThenLoadMore(list(page(activity, 6), R.id.guanzhu_fragment_three_list_rv, 11), "Association/associationList", 14);
    }

    /** A load-more and a refresh that fail, then a load-more that is answered and should bring the list to rows. */
    private void failedPullsThenLoadMore(final RecyclerView list, String endpoint, final int rows) throws Exception {
        // The working handler is kept so it can be put back after the two failures.
        server.Backend.Handler answer = backend.routes.get(endpoint);
        // Every request to the endpoint now throws, so the app sees a network failure.
        backend.routes.put(endpoint, r -> {
            throw new java.io.IOException("down");
        });
        // The list's parent is the refresh layout that receives the drags.
        View refresh = (View) list.getParent();
        // The toast count is reset so the two failures can be counted from zero.
        ShadowToast.reset();
        row(list, list.getAdapter().getItemCount() - 1);
        // At the last row, an upward drag from y 300 to 20 starts a load-more; its failure must
        // show exactly one toast.
        drag(refresh, 300, 20);
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        row(list, 0);
        // At the top, a downward drag starts a refresh, and its failure must show the second
        // toast.
        drag(refresh, 20, 300);
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        backend.routes.put(endpoint, answer);
        // With the handler restored, a new load-more must go through after both failed pulls and
        // bring the list to the expected count.
        row(list, list.getAdapter().getItemCount() - 1);
        drag(refresh, 300, 20);
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
    }
}
