/*
 * Robolectric tests drive the bookshelf tab of MainActivity, a manual's detail page, the PDF
 * reader and the picture reader against the test backend. Each test logs in or stays logged out,
 * builds the activities and waits with idleUntil for their asynchronous loads. It then checks
 * views, toasts, the intents the screens start and the rows left in the backend. Intents caught
 * from one screen's shadow are used to build the next screen, so each reader gets the same extras
 * the app itself passes. booksOf and pixels read results back from the backend's books table and
 * from the reader's rendered page.
 */
package com.melbevik.jxtt.works;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.activity.PDFBofangActivity;
import com.melbevik.jxtt.activity.ShubenXiangqingActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.activity.TupianyueduActivity;
import com.melbevik.jxtt.view.ZoomImageView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: the bookshelf, a manual's page, the PDF reader and the picture reader. */
public class BookshelfTest extends WorksBase {

    /**
     * Opens the shelf for whoever is logged in. The tab click waits until main_fl holds a
     * fragment, because clicking before the main screen has its content would find no tab to
     * switch. The method returns only once the shelf's edit label exists, which shows the shelf
     * fragment's view has been inflated.
     */
    private MainActivity shelf() throws Exception {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.main_fl) != null);
        a.findViewById(R.id.main_controller_four).performClick();
        idleUntil(() -> a.findViewById(R.id.shujia_fragment_bianji_tv) != null);
        return a;
    }

    /**
     * Walks edit mode from one end to the other: a delete with nothing ticked, a delete of one
     * ticked book, then clearing the rest and the empty state that follows.
     */
    @Test
    public void theShelfShowsItsBooksAndDeletesTheTickedOnesThenAll() throws Exception {
        // The two-row wait below depends on user "2" owning two books in the backend data; the
        // name, author and type labels then come from the book the shelf shows.
        login("2");
        final MainActivity a = shelf();
        final RecyclerView grid = (RecyclerView) a.findViewById(R.id.shujia_fragment_list_rv);
        idleUntil(() -> count(grid) == 2);
        assertEquals("冷库装配流程", text(a, R.id.shujia_fragment_name_tv));
        assertEquals("远航物流", text(a, R.id.shujia_fragment_author_tv));
        assertEquals("装配流程", text(a, R.id.shujia_fragment_type_tv));

        // Pressing delete in edit mode before ticking anything must only show the "请选择" toast and
        // leave both rows in place.
        a.findViewById(R.id.shujia_fragment_bianji_tv).performClick();
        assertEquals("完成", text(a, R.id.shujia_fragment_bianji_tv));
        a.findViewById(R.id.shujia_fragment_bottom_shanchu_tv).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        // Ticking row 0 puts the ticked count in the delete label as "删除(1)". Deleting then drops
        // the grid to one row and removes the backend book with manual_id "2", so row 0 is that
        // manual. Edit mode also falls back to its starting label.
        row(grid, 0).findViewById(R.id.item_shujia_list_ll).performClick();
        assertEquals("删除(1)", text(a, R.id.shujia_fragment_bottom_shanchu_tv));
        a.findViewById(R.id.shujia_fragment_bottom_shanchu_tv).performClick();
        idleUntil(() -> count(grid) == 1);
        assertNull(backend.find("books", "manual_id", "2"));
        assertEquals("编辑", text(a, R.id.shujia_fragment_bianji_tv));

        // Clear-all empties the shelf without ticking; the wait ends when the empty-state layout
        // shows. After that, pressing edit with no books only toasts, and the bottom delete bar
        // stays hidden.
        a.findViewById(R.id.shujia_fragment_bianji_tv).performClick();
        a.findViewById(R.id.shujia_fragment_bottom_qingkong_tv).performClick();
        idleUntil(() -> a.findViewById(R.id.shujia_fragment_no_rl).getVisibility() == View.VISIBLE);
        assertEquals(0, booksOf("2"));
        a.findViewById(R.id.shujia_fragment_bianji_tv).performClick();
        assertEquals("当前没有数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.shujia_fragment_bottom_ll).getVisibility());
    }

    /**
     * Counts the rows of the backend books table whose user_id string equals userId by adding 1
     * per match. For example, after the clear-all above, user "2" gives 0, and after one add on
     * the detail page, user "3" gives 1.
     */
    private int booksOf(String userId) {
        int n = 0;
        for (com.google.gson.JsonElement e : backend.table("books")) {
            n += e.getAsJsonObject().get("user_id").getAsString().equals(userId) ? 1 : 0;
        }
        return n;
    }

    /**
     * Unwraps the reader's image view drawable into its Bitmap and copies it into one array of
     * width*height colour ints. The stride equals the width, so the rows are packed with no gaps;
     * two arrays of the same page size can then be compared element by element.
     */
    private static int[] pixels(PDFBofangActivity reader) {
        Bitmap page = ((BitmapDrawable) ((ImageView) reader.findViewById(R.id.pdfbofang_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        return pixels;
    }

    /**
     * Covers both readers. Continue-reading opens the PDF reader for the latest book, and tapping
     * a shelf row opens the picture reader for that book's page images.
     */
    @Test
    public void aBookOpensInTheReaderOfItsFileType() throws Exception {
        login("2");
        final MainActivity a = shelf();
        final RecyclerView grid = (RecyclerView) a.findViewById(R.id.shujia_fragment_list_rv);
        idleUntil(() -> count(grid) == 2);
        // Continue-reading starts the PDF reader with the book's file URL, manual_id 3 and
        // book_state 1; these extras are checked below and then reused to build the reader.
        a.findViewById(R.id.shujia_fragment_jixuyuedu_tv).performClick();
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals(PDFBofangActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(backend.url() + "files/manual1.pdf", pdf.getStringExtra("path"));
        assertEquals(3, pdf.getIntExtra("manual_id", 0));
        assertEquals(1, pdf.getIntExtra("book_state", 0));
        // The "1/2" page label means the downloaded PDF was opened and found to have two pages.
        final PDFBofangActivity reader = Robolectric.buildActivity(PDFBofangActivity.class, pdf).setup().get();
        idleUntil(() -> text(reader, R.id.pdfbofang_yema_tv).equals("1/2"));
        int[] first = pixels(reader);
        // More than half of the pixels white and at least one pixel with red below 128 together
        // mean a page was drawn into the bitmap. A blank white or an all-dark bitmap fails one of
        // the two checks.
        assertTrue(Arrays.stream(first).filter(p -> p == Color.WHITE).count() > first.length / 2);
        assertTrue(Arrays.stream(first).anyMatch(p -> Color.red(p) < 128));
        // Next and previous move the label between "2/2" and "1/2". The second page's pixels must
        // differ from the first's, so the image is redrawn for the new page, not just relabelled.
        reader.findViewById(R.id.pdfbofang_xiayiye_tv).performClick();
        assertEquals("2/2", text(reader, R.id.pdfbofang_yema_tv));
        assertFalse(Arrays.equals(first, pixels(reader)));
        reader.findViewById(R.id.pdfbofang_shangyiye_tv).performClick();
        assertEquals("1/2", text(reader, R.id.pdfbofang_yema_tv));

        // Row 0 is a picture book: its tap starts the picture reader with the two page image URLs
        // in order instead of a PDF path.
        row(grid, 0).findViewById(R.id.item_shujia_list_ll).performClick();
        Intent pictures = shadowOf(a).getNextStartedActivity();
        assertEquals(TupianyueduActivity.class.getName(), pictures.getComponent().getClassName());
        assertArrayEquals(new String[]{backend.url() + "files/manual_page1.png", backend.url() + "files/manual_page2.png"},
                pictures.getStringArrayExtra("images"));

        // The pager gets one page per URL, and moving it to item 1 updates the "2/2" label, so the
        // label follows page changes. The page fragment's image view must be present.
        TupianyueduActivity t = Robolectric.buildActivity(TupianyueduActivity.class, pictures).setup().get();
        ViewPager vp = (ViewPager) t.findViewById(R.id.tupianyuedu_vp);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals("1/2", text(t, R.id.tupianyuedu_page_tv));
        vp.setCurrentItem(1);
        assertEquals("2/2", text(t, R.id.tupianyuedu_page_tv));
        assertNotNull(t.findViewById(R.id.fragment_tupianliulan_iv));
    }

    /**
     * The same manual page answers a logged-out user with the login prompt, while a logged-in user
     * adds the manual to the shelf and reads it.
     */
    @Test
    public void aManualsPageAddsItToTheShelfOrAsksToLogIn() throws Exception {
        // One set of extras, manual_id 1 and file_type 1, serves both activity instances, so the
        // two halves show the same manual.
        Intent extras = new Intent(app(), ShubenXiangqingActivity.class).putExtra("manual_id", 1).putExtra("file_type", 1);
        final ShubenXiangqingActivity out = Robolectric.buildActivity(ShubenXiangqingActivity.class, extras).setup().get();
        idleUntil(() -> text(out, R.id.shubenxiangqing_name_tv).equals("水泵使用说明书"));
        out.findViewById(R.id.shubenxiangqing_jiaru_tv).performClick();
        // Before any login, the add button starts TishidengluActivity instead of adding a book.
        assertEquals(TishidengluActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        // A fresh activity is built after logging in as "3"; its add label starts at "加入书架", turns
        // to "已加入书架" once the add returns, and exactly one book then belongs to user 3.
        login("3");
        final ShubenXiangqingActivity a = Robolectric.buildActivity(ShubenXiangqingActivity.class, extras).setup().get();
        idleUntil(() -> text(a, R.id.shubenxiangqing_name_tv).equals("水泵使用说明书"));
        assertEquals("加入书架", text(a, R.id.shubenxiangqing_jiaru_tv));
        a.findViewById(R.id.shubenxiangqing_jiaru_tv).performClick();
        idleUntil(() -> text(a, R.id.shubenxiangqing_jiaru_tv).equals("已加入书架"));
        assertEquals(1, booksOf("3"));
        // Reading from the detail page passes the manual's PDF URL and book_state 1 to the reader.
        a.findViewById(R.id.shubenxiangqing_yuedu_tv).performClick();
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals(backend.url() + "files/manual1.pdf", pdf.getStringExtra("path"));
        assertEquals(1, pdf.getIntExtra("book_state", 0));
    }

    /**
     * The reader shows the passed title at once, then downloads the file at "path" into its cache
     * directory, naming it after manual_id.
     */
    @Test
    public void thePdfReaderDownloadsTheManual() throws Exception {
        Intent extras = new Intent(app(), PDFBofangActivity.class).putExtra("path", backend.url() + "files/manual1.pdf")
                .putExtra("manual_id", 1).putExtra("title", "水泵使用说明书");
        final PDFBofangActivity a = Robolectric.buildActivity(PDFBofangActivity.class, extras).setup().get();
        assertEquals("水泵使用说明书", text(a, R.id.pdfbofang_title_tv));
        // The hint view is hidden once the download finishes. The cached file manual_1.pdf, named
        // from manual_id 1, must then be as long as the stub server's source file.
        idleUntil(() -> a.findViewById(R.id.pdfbofang_tishi_tv).getVisibility() == View.GONE);
        assertEquals(new File("stubs/server/files/manual1.pdf").length(), new File(a.getCacheDir(), "manual_1.pdf").length());

        // A copy of the extras with only the path changed to a file the backend does not hold; the
        // hint must then read "下载失败".
        Intent missing = new Intent(extras).putExtra("path", backend.url() + "files/none.pdf");
        final PDFBofangActivity b = Robolectric.buildActivity(PDFBofangActivity.class, missing).setup().get();
        idleUntil(() -> text(b, R.id.pdfbofang_tishi_tv).equals("下载失败"));
    }
}
