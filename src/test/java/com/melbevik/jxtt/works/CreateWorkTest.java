/*
 * Robolectric tests for creating a work. The create form checks its fields, takes an industry from
 * the picker and a cover from the camera or the gallery, then opens the PDF upload screen with
 * those values. The industry picker answers a level-3 industry chosen from its lists or through
 * the search screen. The two upload screens send a PDF or a set of pictures to the backend.
 * Screens started for a result are caught from ShadowActivity and answered with receiveResult;
 * sometimes the real child screen is built from the caught intent and its own result code and
 * intent are passed back. The stored manual rows are looked up afterwards.
 */
package com.melbevik.jxtt.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ChuangjianzuopinActivity;
import com.melbevik.jxtt.activity.IndustrySearchActivity;
import com.melbevik.jxtt.activity.PdfListActivity;
import com.melbevik.jxtt.activity.Shangchuanziliao2Activity;
import com.melbevik.jxtt.activity.ShangchuanziliaoActivity;
import com.melbevik.jxtt.activity.ZuopinfenleiActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: create a work, pick its industry, upload it as a PDF or as pictures. */
public class CreateWorkTest extends WorksBase {

    /**
     * manual_type 2 preselects the category label. With only a name and an introduction filled in,
     * the next-step button must toast "数据不完整" and start nothing.
     */
    @Test
    public void createWorkChecksEachFieldAndOpensTheUploadForItsType() throws Exception {
        login("1");
        ChuangjianzuopinActivity a = Robolectric.buildActivity(ChuangjianzuopinActivity.class,
                new Intent(app(), ChuangjianzuopinActivity.class).putExtra("manual_type", 2)).setup().get();
        assertEquals("使用说明书", text(a, R.id.chuangjianzuopin_fenlei_tv));
        ((EditText) a.findViewById(R.id.chuangjianzuopin_name_et)).setText("水泵手册");
        ((EditText) a.findViewById(R.id.chuangjianzuopin_jianjie_et)).setText("安装与维护");
        a.findViewById(R.id.chuangjianzuopin_xiayibu_btn).performClick();
        assertEquals("数据不完整", ShadowToast.getTextOfLatestToast());

        ShadowActivity sa = shadowOf(a);
        // The industry row starts ZuopinfenleiActivity for a result. An OK result with industry_id
        // 301 sets the label, and the same id later appears as industry_type in the next screen's
        // intent.
        a.findViewById(R.id.chuangjianzuopin_leixing_ll).performClick();
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(ZuopinfenleiActivity.class.getName(), pick.intent.getComponent().getClassName());
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("industry_id", 301).putExtra("industry_name", "泵阀"));
        assertEquals("泵阀", text(a, R.id.chuangjianzuopin_leixing_tv));

        // Cover from the camera: camera(), then the popup's camera item starts an image-capture
        // intent. An OK result with no data starts a crop intent, and a crop result holding a
        // 200x200 bitmap must be written to fm.jpg in external storage with a non-zero length.
        a.findViewById(R.id.chuangjianzuopin_fengmian_iv).performClick();
        camera();
        popupClick(R.id.geren_makehead_usephone_tv);
        ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        sa.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "fm.jpg").length() > 0);

        // Choosing the cover again from the gallery replaces it with cover.png; the next intent
        // carries that path, so the latest choice wins over the camera file.
        a.findViewById(R.id.chuangjianzuopin_fengmian_iv).performClick();
        popupClick(R.id.geren_checkhead_fromphoto_tv);
        ShadowActivity.IntentForResult gallery = sa.getNextStartedActivityForResult();
        String cover = file("cover.png", new byte[]{1}).getPath();
        sa.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(cover))));

        // With every field set, next starts Shangchuanziliao2Activity for a result, carrying the
        // cover, the industry id and the title. An OK result from it finishes the create screen.
        a.findViewById(R.id.chuangjianzuopin_xiayibu_btn).performClick();
        ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
        assertEquals(Shangchuanziliao2Activity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(cover, next.intent.getStringExtra("image"));
        assertEquals(301, next.intent.getIntExtra("industry_type", 0));
        assertEquals("水泵手册", next.intent.getStringExtra("title"));
        sa.receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        assertTrue(a.isFinishing());
    }

    /**
     * The picker returns an industry chosen straight from its grid, or it passes on the answer of
     * the search screen it opened for a result.
     */
    @Test
    public void industryPickerAnswersALevel3IndustryFromTheListsOrTheSearch() throws Exception {
        final ZuopinfenleiActivity a = Robolectric.buildActivity(ZuopinfenleiActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) a.findViewById(R.id.zuopinfenlei_rv2);
        // The wait ends when the level-3 grid has loaded two entries for the first level-2
        // industry, whose title is "通用机械".
        idleUntil(() -> count(grid) == 2);
        assertEquals("通用机械", text(a, R.id.zuopinfenlei_sanji_tv));
        // The level-2 list is nested inside row 0 of the industry list. Tapping its second entry
        // reloads the level-3 grid and retitles it "工程机械".
        RecyclerView level2 = (RecyclerView) row((RecyclerView) a.findViewById(R.id.zuopinfenlei_hangye_rv), 0)
                .findViewById(R.id.zuopinfenlei_hangye_sp_item_rv);
        row(level2, 1).findViewById(R.id.item_zuopinfenlei_list_ll).performClick();
        idleUntil(() -> text(a, R.id.zuopinfenlei_sanji_tv).equals("工程机械"));
        // Tapping the second level-3 cell sets RESULT_OK with industry_id 304 and its name as the
        // picker's own result.
        row(grid, 1).findViewById(R.id.item_zuopinfenlei_sanji_list_ll).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(304, shadowOf(a).getResultIntent().getIntExtra("industry_id", 0));
        assertEquals("起重机", shadowOf(a).getResultIntent().getStringExtra("industry_name"));

        // A second picker opens the search screen for a result. An empty search only toasts
        // "请输入数据"; "冷链" then gives one result row holding a grid of industry cells.
        ZuopinfenleiActivity b = Robolectric.buildActivity(ZuopinfenleiActivity.class).setup().get();
        b.findViewById(R.id.zuopinfenlei_search_ll).performClick();
        ShadowActivity.IntentForResult search = shadowOf(b).getNextStartedActivityForResult();
        final IndustrySearchActivity s = Robolectric.buildActivity(IndustrySearchActivity.class, search.intent).setup().get();
        s.findViewById(R.id.industry_search_tv).performClick();
        assertEquals("请输入数据", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.industry_search_et)).setText("冷链");
        s.findViewById(R.id.industry_search_tv).performClick();
        final RecyclerView results = (RecyclerView) s.findViewById(R.id.industry_search_rv);
        idleUntil(() -> count(results) == 1);
        GridView cells = (GridView) row(results, 0).findViewById(R.id.item_industry_search_list_gv);
        cells.performItemClick(null, 0, 0);
        // The search screen's own result code and intent are fed back to picker b. b then sets the
        // same id 305 and name as its result and finishes.
        shadowOf(b).receiveResult(search.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals(305, shadowOf(b).getResultIntent().getIntExtra("industry_id", 0));
        assertEquals("冷链仓储", shadowOf(b).getResultIntent().getStringExtra("industry_name"));
        assertTrue(b.isFinishing());
    }

    /**
     * A PDF picked from the device list is sent as a manual of file_type 1.
     */
    @Test
    public void aPdfChosenFromTheDeviceIsUploadedAsAManual() throws Exception {
        login("1");
        // Copies the stub PDF to Download/pump.pdf so the device list has a file to offer; its
        // length is compared with the uploaded copy at the end.
        File pdf = file("Download/pump.pdf", Files.readAllBytes(new File("stubs/server/files/manual1.pdf").toPath()));
        Intent extras = new Intent(app(), Shangchuanziliao2Activity.class).putExtra("title", "水泵手册")
                .putExtra("introduction", "安装").putExtra("image", file("cover.png", new byte[]{1}).getPath())
                .putExtra("manual_type", 3).putExtra("industry_type", 302);
        final Shangchuanziliao2Activity a = Robolectric.buildActivity(Shangchuanziliao2Activity.class, extras).setup().get();
        // All extras are set but no file is chosen yet, so the button must only toast "数据不完整".
        a.findViewById(R.id.shangchuanziliao2_btn).performClick();
        assertEquals("数据不完整", ShadowToast.getTextOfLatestToast());

        // The choose button starts PdfListActivity for a result. Its first item is the bare file
        // name. Picking it sets result code 11 rather than RESULT_OK, and the upload screen takes
        // code 11 and shows the chosen name.
        a.findViewById(R.id.shangchuanziliao2_xuanze_iv).performClick();
        ShadowActivity.IntentForResult list = shadowOf(a).getNextStartedActivityForResult();
        PdfListActivity p = Robolectric.buildActivity(PdfListActivity.class, list.intent).setup().get();
        ListView lv = (ListView) p.findViewById(R.id.pdf_list_lv);
        assertEquals("pump.pdf", lv.getAdapter().getItem(0));
        lv.performItemClick(null, 0, 0);
        assertEquals(11, shadowOf(p).getResultCode());
        shadowOf(a).receiveResult(list.intent, 11, shadowOf(p).getResultIntent());
        assertEquals("pump.pdf", text(a, R.id.shangchuanziliao2_xuanze_tv));

        // A good upload finishes with RESULT_OK. The regex removes everything up to the last slash
        // in the stored path, leaving the file name in backend.uploads, and that file must be as
        // long as the source PDF.
        a.findViewById(R.id.shangchuanziliao2_btn).performClick();
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject m = backend.find("manuals", "manual_title", "水泵手册");
        assertEquals(1, m.get("file_type").getAsInt());
        assertEquals(pdf.length(), new File(backend.uploads, m.get("path").getAsString().replaceAll(".*/", "")).length());
    }

    /**
     * A picture manual needs a category and pictures before it can be uploaded; it is stored as
     * file_type 2.
     */
    @Test
    public void aPictureManualIsUploadedUnderItsCategory() throws Exception {
        login("1");
        Intent extras = new Intent(app(), ShangchuanziliaoActivity.class).putExtra("title", "企业画册")
                .putExtra("introduction", "介绍").putExtra("image", file("cover.png", new byte[]{1}).getPath())
                .putExtra("manual_type", 1).putExtra("industry_type", 303);
        final ShangchuanziliaoActivity a = Robolectric.buildActivity(ShangchuanziliaoActivity.class, extras).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.shangchuanziliao_fenlei_rv);
        // The category list loads three entries. Uploading before a category and pictures are
        // chosen toasts "数据不完整".
        idleUntil(() -> count(rv) == 3);
        a.findViewById(R.id.shangchuanziliao_btn).performClick();
        assertEquals("数据不完整", ShadowToast.getTextOfLatestToast());
        // Row 1 sets the category label; the gallery then returns two picture paths.
        row(rv, 1).findViewById(R.id.item_shoucefenlei_list_ll).performClick();
        assertEquals("产品展示", text(a, R.id.shangchuanziliao_fenlei_tv));
        a.findViewById(R.id.shangchuanziliao_tupian_tv).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(file("p1.png", new byte[]{1}).getPath(), file("p2.png", new byte[]{2}).getPath()));
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", pictures));
        a.findViewById(R.id.shangchuanziliao_btn).performClick();
        // The stored manual keeps both image paths and the chosen category's name in classify.
        idleUntil(a::isFinishing);
        JsonObject m = backend.find("manuals", "manual_title", "企业画册");
        assertEquals(2, m.get("file_type").getAsInt());
        assertEquals(2, m.getAsJsonArray("image_path").size());
        assertEquals("产品展示", m.get("classify").getAsString());
    }

    /**
     * An industry added under parent 186 with no entries below it must reload the level-3 grid as
     * empty.
     */
    @Test
    public void anIndustryWithoutLevel3EntriesShowsAnEmptyGrid() throws Exception {
        // The new industry gets an empty image and no children of its own; it appears as the third
        // level-2 entry under row 0.
        JsonObject empty = new JsonObject();
        empty.addProperty("title", "印刷机械");
        empty.addProperty("parent_id", 186);
        empty.addProperty("image", "");
        backend.insert("industries", empty);
        final ZuopinfenleiActivity a = Robolectric.buildActivity(ZuopinfenleiActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) a.findViewById(R.id.zuopinfenlei_rv2);
        idleUntil(() -> count(grid) == 2);
        RecyclerView level2 = (RecyclerView) row((RecyclerView) a.findViewById(R.id.zuopinfenlei_hangye_rv), 0)
                .findViewById(R.id.zuopinfenlei_hangye_sp_item_rv);
        // Selecting it retitles the grid "印刷机械", and the grid drops from two rows to zero.
        row(level2, 2).findViewById(R.id.item_zuopinfenlei_list_ll).performClick();
        idleUntil(() -> text(a, R.id.zuopinfenlei_sanji_tv).equals("印刷机械"));
        assertEquals(0, count(grid));
    }
}
