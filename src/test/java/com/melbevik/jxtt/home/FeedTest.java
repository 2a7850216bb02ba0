/*
 * Tests of the hot feed (tab 1) and the news feed (tab 2) on the home screen: likes, read marks,
 * opening posts, sharing and paging. openFeed starts the app, opens a tab and stores its
 * RecyclerView and adapter in fields that at() and the tests then use. The agrees and notify_reads
 * tables are read directly to confirm that each tap reached the backend. The paging tests insert
 * copies of an article, and the last one wraps the feed route to record page numbers and force
 * failures.
 */
package com.melbevik.jxtt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.activity.PinglunListActivity;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingWebActivity;
import com.melbevik.jxtt.adapter.GuanzhuOneListHasHeadAdapter;
import com.melbevik.jxtt.bean.GuanzhuOneListBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The hot (RedianFragment) and news (ZixunFragment) feeds: rows, likes, opening, share, paging. */
public class FeedTest extends HomeBase {

    /**
     * Set by openFeed; each test must call it before at() or row.
     */
    private RecyclerView list;
    private GuanzhuOneListHasHeadAdapter adapter;

    private void openFeed(int tab, int listId) throws Exception {
        MainActivity activity = start();
        list = (RecyclerView) page(activity, tab).getView().findViewById(listId);
        adapter = (GuanzhuOneListHasHeadAdapter) list.getAdapter();
        // More than one item is required because the head row alone already gives a count of 1.
        idleUntil(() -> adapter.getItemCount() > 1);
    }

    /** The adapter position of the post. */
    private int at(int articleId) {
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (adapter.getDatas().get(i).getArticle_id() == articleId) {
                // Adapter position 0 is the head, so a post's position is its data index plus one:
                // data index 0 maps to position 1.
                return i + 1;
            }
        }
        throw new AssertionError("no post " + articleId);
    }

    /**
     * Returns the like row of that user for that article, comparing both ids as strings, or null
     * if there is none.
     */
    private JsonObject agree(String user, String article) {
        for (JsonElement e : backend.table("agrees")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user_id").getAsString().equals(user) && a.get("article_id").getAsString().equals(article)) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void aLikeGoesToTheTappedPostAndCounts() throws Exception {
        login("2");
        int agrees = backend.table("agrees").size();
        openFeed(1, R.id.fragment_guanzhu_zero_list_rv);
        View text = row(list, at(2));
        // Article 2 starts with one like; liking it as user 2 adds exactly one agrees record and
        // the count shows 2.
        assertEquals("1", text(text, R.id.item_guanzhuone_list_two_dianzan_tv));
        click(text, R.id.item_guanzhuone_list_two_dianzan_ll);
        idleUntil(() -> agree("2", "2") != null);
        assertEquals(agrees + 1, backend.table("agrees").size());
        assertEquals("2", text(row(list, at(2)), R.id.item_guanzhuone_list_two_dianzan_tv));

        View grid = row(list, at(1));
        assertEquals("2", text(grid, R.id.item_guanzhuone_list_four_dianzan_tv));
        click(grid, R.id.item_guanzhuone_list_four_dianzan_ll);
        // User 2 already likes article 1 (count 2), so the same button removes the record and the
        // count drops to 1.
        idleUntil(() -> agree("2", "1") == null);
        assertEquals("1", text(row(list, at(1)), R.id.item_guanzhuone_list_four_dianzan_tv));
    }

    @Test
    public void openingAPostMarksItReadAndOpensItsScreen() throws Exception {
        login("3");
        openFeed(1, R.id.fragment_guanzhu_zero_list_rv);
        View text = row(list, at(2));
        // The unread dot is visible before the post is opened.
        assertEquals(View.VISIBLE, text.findViewById(R.id.item_guanzhuone_list_two_weidu_view).getVisibility());
        click(text, R.id.item_guanzhuone_list_two_neirong_tv);
        Intent article = next();
        assertEquals(ZixunxiangqingActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(2, article.getIntExtra("article_id", -1));
        // Opening the post writes one notify_reads entry, and the rebound row must hide the dot;
        // the entry's article_id and type are both 2.
        idleUntil(() -> backend.table("notify_reads").size() == 1);
        assertEquals(View.GONE, row(list, at(2)).findViewById(R.id.item_guanzhuone_list_two_weidu_view).getVisibility());
        JsonObject read = backend.table("notify_reads").get(0).getAsJsonObject();
        assertEquals("2 2", read.get("article_id") + " " + read.get("type"));

        // Article 3's row opens the web article screen rather than the native one.
        click(row(list, at(3)), R.id.item_guanzhuone_list_three_ll);
        Intent web = next();
        assertEquals(ZixunxiangqingWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(3, web.getIntExtra("article_id", -1));

        click(row(list, at(2)), R.id.item_guanzhuone_list_two_pinglun_ll);
        Intent comments = next();
        assertEquals(PinglunListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(2, comments.getIntExtra("article_id", -1));

        // The first type 2 post in the feed is taken as the video: tapping its image must open the
        // player with its video_link and article_id. With no such post the test fails.
        for (GuanzhuOneListBean.DataBean post : adapter.getDatas()) {
            if (post.getType() == 2) {
                click(row(list, at(post.getArticle_id())), R.id.item_guanzhuone_list_one_image_iv);
                Intent video = next();
                assertEquals(ShipinbofangActivity.class.getName(), video.getComponent().getClassName());
                assertEquals(post.getVideo_link(), video.getStringExtra("url"));
                assertEquals(post.getArticle_id(), video.getIntExtra("article_id", -1));
                return;
            }
        }
        throw new AssertionError("no video in the hot feed");
    }

    @Test
    public void shareHandsThePostsTextAndLinkOn() throws Exception {
        openFeed(1, R.id.fragment_guanzhu_zero_list_rv);
        click(row(list, at(2)), R.id.item_guanzhuone_list_two_zhuanfa_ll);
        // Logged out, sharing only shows the login toast.
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());

        login("2");
        // The rows are rebound after the login before the share is tapped again.
        list.getAdapter().notifyDataSetChanged();
        click(row(list, at(2)), R.id.item_guanzhuone_list_two_zhuanfa_ll);
        // Item 1 of the share dialog hands off to the system chooser, whose wrapped Intent carries
        // the title, a newline and the article's web URL.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("设备维修经验分享：液压系统常见故障排查\n" + backend.url() + "article/articleH5?article_id=2",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theNewsFeedPagesRefreshesAndLoadsMore() throws Exception {
        JsonArray articles = backend.table("articles");
        // Ten copies of the first article, each with its own create_time, give the news feed more
        // than one page.
        for (int i = 0; i < 10; i++) {
            JsonObject a = articles.get(0).getAsJsonObject().deepCopy();
            a.addProperty("create_time", "2024-01-0" + i);
            backend.insert("articles", a);
        }
        // news counts the articles whose user_id isn't 3, copies included, which is the total the
        // news feed must reach once every page has loaded.
        int news = 0;
        for (JsonElement e : articles) {
            news += e.getAsJsonObject().get("user_id").getAsInt() == 3 ? 0 : 1;
        }
        openFeed(2, R.id.guanzhu_fragment_three_list_rv);
        // The first page holds exactly 10 posts.
        assertEquals(10, adapter.getDatas().size());
        assertFalse(adapter.getDatas().get(0).getContent().isEmpty());
        View refresh = list.getParent() instanceof View ? (View) list.getParent() : null;
        assertNotNull(refresh);

        // At the last row, an upward drag loads more until every news article is shown.
        row(list, adapter.getItemCount() - 1);
        drag(refresh, 300, 20);
        final int all = news;
        idleUntil(() -> adapter.getDatas().size() == all);

        // At the top, a downward drag refreshes, and the list returns to the first page of 10
        // rather than adding to it.
        row(list, 0);
        drag(refresh, 20, 300);
        idleUntil(() -> adapter.getDatas().size() == 10);
    }

    @Test
    public void aFailedLoadMoreOfTheHotFeedEndsAndIsAskedAgain() throws Exception {
        JsonArray articles = backend.table("articles");
        for (int i = 0; i < 10; i++) {
            backend.insert("articles", articles.get(0).getAsJsonObject().deepCopy());
        }
        final server.Backend.Handler feed = backend.routes.get("index/getList");
        // A concurrent list is used because the route handler and the test both touch it.
        final List<String> pages = new CopyOnWriteArrayList<String>();
        // A one-element array lets the route lambda read a flag the test changes.
        final boolean[] down = {false};
        // Records the page parameter of every tag_id 2 request, and throws while down[0] is set.
        backend.routes.put("index/getList", r -> {
            if (r.str("tag_id").equals("2")) {
                pages.add(r.str("page"));
            }
            if (down[0]) {
                throw new java.io.IOException("down");
            }
            return feed.handle(r);
        });
        openFeed(1, R.id.fragment_guanzhu_zero_list_rv);
        // With ten extra articles, the first page fills to 10 posts.
        idleUntil(() -> adapter.getDatas().size() == 10);
        View refresh = (View) list.getParent();
        down[0] = true;
        ShadowToast.reset();
        row(list, adapter.getItemCount() - 1);
        drag(refresh, 300, 20);
        // The failed load-more must end with the "网络错误" toast.
        idleUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        down[0] = false;
        // A second upward drag starts a new load-more, and this time it is answered.
        drag(refresh, 300, 20);
        idleUntil(() -> adapter.getDatas().size() > 10);
        // The pages requested are 1, then 2 for the failed load-more and 2 again, so a failed page
        // is asked for again rather than skipped.
        assertEquals("[1, 2, 2]", pages.toString());
    }
}
