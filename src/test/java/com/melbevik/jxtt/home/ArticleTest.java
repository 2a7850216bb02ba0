/*
 * Tests of the native article screen, the web article screen and the comments screen, each started
 * by open() with an "article_id" extra and checked against the backend's seed data. Content
 * arrives asynchronously, so each test waits with idleUntil for adapter counts, a loaded URL or a
 * toast before asserting. Screens started by a tap are read back in order through next(). The
 * comment test passes the login and blank-input checks before sending, then reads the stored row
 * from the backend's comments table.
 */
package com.melbevik.jxtt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.PinglunListActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingWebActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The article screens (native and web) and the comments screen. */
public class ArticleTest extends HomeBase {

    /**
     * The Intent targets the same class it builds, and setup() runs the activity through its full
     * setup so views exist when the test reads them.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, int articleId) {
        return Robolectric.buildActivity(screen, new Intent(context(), screen).putExtra("article_id", articleId)).setup().get();
    }

    @Test
    public void anArticleShowsWithItsPicturesAndRelatedOnes() throws Exception {
        final ZixunxiangqingActivity article = open(ZixunxiangqingActivity.class, 1);
        final RecyclerView pictures = (RecyclerView) article.findViewById(R.id.zixunxiangqing_image_rv);
        final RecyclerView related = (RecyclerView) article.findViewById(R.id.zixunxiangqing_tuijian_rv);
        // Article 1 must end up with three pictures and three related articles before anything is
        // read.
        idleUntil(() -> pictures.getAdapter().getItemCount() == 3 && related.getAdapter().getItemCount() == 3);
        assertEquals("华东机械", text(article.getWindow().getDecorView(), R.id.zixunxiangqing_name_tv));
        assertEquals("2024年机械行业发展报告：数控机床需求持续增长",
                text(article.getWindow().getDecorView(), R.id.zixunxiangqing_neirong_tv));
        assertEquals("华东机械新品发布会在上海举行", text(row(related, 1), R.id.item_xiangguantuijian_list_tv));
        // next() hands out started activities in order, so each tap's Intent is read right after
        // it: the second related item opens the web screen for id 3, the first for id 2.
        click(row(related, 1), R.id.item_xiangguantuijian_list_iv);
        Intent web = next();
        assertEquals(ZixunxiangqingWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(3, web.getIntExtra("article_id", -1));
        click(row(related, 0), R.id.item_xiangguantuijian_list_iv);
        assertEquals(2, next().getIntExtra("article_id", -1));

        // An unknown id (99) still opens the screen; the failure shows up only as the toast
        // "文章不存在".
        open(ZixunxiangqingActivity.class, 99);
        idleUntil(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWebArticleOpensItsPage() throws Exception {
        ZixunxiangqingWebActivity article = open(ZixunxiangqingWebActivity.class, 3);
        final WebView page = (WebView) article.findViewById(R.id.zixunxiangqing_web_wv);
        // The page URL is loaded only after the screen fetches data, so the test waits until the
        // WebView shadow has recorded one.
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(backend.url() + "article/articleH5?article_id=3", url);
        // Fetching the URL from the backend checks that the page serves the article's title; the
        // "\\A" delimiter makes Scanner return the whole stream as one token.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("华东机械新品发布会在上海举行"));
        }
    }

    @Test
    public void aCommentIsSentAndShows() throws Exception {
        PinglunListActivity comments = open(PinglunListActivity.class, 1);
        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.pinglun_list_rv);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("期待更多报道", text(row(list, 0), R.id.item_pinglun_list_pinglun_tv));
        EditText input = (EditText) comments.findViewById(R.id.pinglun_list_et);
        input.setText("很有用");
        // Sending while logged out only shows the login toast and adds nothing.
        click(comments, R.id.pinglun_list_fasong_tv);
        idleUntil(() -> "您还没有登录".equals(ShadowToast.getTextOfLatestToast()));

        login("3");
        // A single space is rejected with the empty-content prompt, just as no text would be.
        input.setText(" ");
        click(comments, R.id.pinglun_list_fasong_tv);
        idleUntil(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        input.setText("很有用");
        click(comments, R.id.pinglun_list_fasong_tv);
        // A successful send adds a third row at position 0, shows user 3's name and clears the
        // input.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("很有用", text(row(list, 0), R.id.item_pinglun_list_pinglun_tv));
        assertEquals("远航物流", text(row(list, 0), R.id.item_pinglun_list_name_tv));
        assertEquals("", input.getText().toString());
        // The new comment is the third entry (index 2) of the comments table; joining its user_id
        // and article_id gives "3 1".
        JsonObject sent = backend.table("comments").get(2).getAsJsonObject();
        assertEquals("3 1", sent.get("user_id") + " " + sent.get("article_id"));
    }
}
