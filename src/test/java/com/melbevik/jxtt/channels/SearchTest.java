/*
 * Exercises MainSearchActivity, opened from the home tab's search bar or built on its own. It
 * searches the backend by the keyword in its EditText when the search button is tapped or the
 * keyboard's done action fires. The tests tap a view in each result row and check which activity
 * starts and with which extras. Rows are fetched through row(), which scrolls and idles first, and
 * each tap is read back with getNextStartedActivity.
 */
package com.melbevik.jxtt.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melbevik.jxtt.AppTest;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.activity.MainSearchActivity;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.activity.ShubenXiangqingActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Search (issue 6): by keyword over posts, videos and manuals; each hit opens its screen. */
public class SearchTest extends AppTest {

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * scroll and the idle of the main looper must come first or the next line throws
     * NullPointerException.
     */
    private static View row(MainSearchActivity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.activity_main_search_rv);
        rv.scrollToPosition(i);
        shadowOf(a.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * getNextStartedActivity takes the oldest started intent off the queue, so each tap is paired
     * with exactly one read.
     */
    private static Intent tap(MainSearchActivity a, int row, int view) {
        row(a, row).findViewById(view).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void searchesFromTheHomeTabAndEachHitOpensItsScreen() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.findViewById(R.id.main_fragment_search_ll) != null);
        main.findViewById(R.id.main_fragment_search_ll).performClick();
        // The search screen is built from the intent MainActivity started, so the launch path from
        // the home tab is covered, not only the screen.
        final MainSearchActivity a = Robolectric.buildActivity(MainSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.activity_main_search_rv);

        a.findViewById(R.id.activity_main_search_rl).performClick();
        // With no keyword typed, the button shows this toast instead of searching.
        assertEquals("请输入数据", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.activity_main_search_et)).setText("冷");
        a.findViewById(R.id.activity_main_search_rl).performClick();
        // In the seed data the keyword gives three hits of three kinds: a video at 0, a post at 1
        // and a manual at 2. Each is opened by a different view in its row.
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);

        Intent video = tap(a, 0, R.id.item_guanzhuone_list_one_image_iv);
        assertEquals(ShipinbofangActivity.class.getName(), video.getComponent().getClassName());
        // Only the file path at the end of the url is checked.
        assertTrue(video.getStringExtra("url").endsWith("files/shipin1.mp4"));
        assertEquals(102, video.getIntExtra("article_id", -1));
        assertEquals("远航物流", video.getStringExtra("real_name"));
        assertEquals("冷链物流装车流程", video.getStringExtra("content"));
        assertEquals(0, video.getIntExtra("agree_num", -1));

        Intent article = tap(a, 1, R.id.item_guanzhuone_list_three_ll);
        assertEquals(ZixunxiangqingActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(4, article.getIntExtra("article_id", -1));

        // A manual row starts ShubenXiangqingActivity with manual_id and file_type rather than
        // article_id.
        Intent manual = tap(a, 2, R.id.item_shouce_list_ll);
        assertEquals(ShubenXiangqingActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals(3, manual.getIntExtra("manual_id", -1));
        assertEquals(1, manual.getIntExtra("file_type", -1));
    }

    @Test
    public void theKeyboardsDoneKeySearchesAndAWebArticleOpensTheWebScreen() throws Exception {
        final MainSearchActivity a = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.activity_main_search_rv);
        EditText et = (EditText) a.findViewById(R.id.activity_main_search_et);
        et.setText("发布会");
        // Calls the editor action as the keyboard's done key would, with no button tap.
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        Intent web = tap(a, 0, R.id.item_guanzhuone_list_three_ll);
        // The same row view opened ZixunxiangqingActivity for article 4, so the target screen
        // depends on the article, not on the view tapped.
        assertEquals(ZixunxiangqingWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(3, web.getIntExtra("article_id", -1));
    }
}
