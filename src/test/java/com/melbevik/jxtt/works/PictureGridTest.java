package com.melbevik.jxtt.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.FatuwenActivity;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: a picture post with up to nine pictures. */
public class PictureGridTest extends WorksBase {

    /** The number of pictures the gallery was last asked for. */
    private static int asked() throws Exception {
        Field config = ImgSelActivity.class.getDeclaredField("config");
        config.setAccessible(true);
        Field max = ImgSelConfig.class.getDeclaredField("maxNum");
        max.setAccessible(true);
        return max.getInt(config.get(null));
    }

    private static void pick(FatuwenActivity a, int n) throws Exception {
        GridView grid = (GridView) a.findViewById(R.id.fatuwen_tupian_gridview);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        popupClick(R.id.geren_checkhead_fromphoto_tv);
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            paths.add(file("post" + System.nanoTime() + ".png", new byte[]{(byte) i}).getPath());
        }
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
    }

    @Test
    public void aPostTakesUpToNinePicturesAndIsSent() throws Exception {
        login("1");
        final FatuwenActivity a = Robolectric.buildActivity(FatuwenActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.fatuwen_tupian_gridview);
        a.findViewById(R.id.fatuwen_fabu_tv).performClick();
        assertEquals("资料不完整", ShadowToast.getTextOfLatestToast());

        pick(a, 8);
        assertEquals(9, asked());
        assertEquals(9, grid.getAdapter().getCount());
        pick(a, 1);
        assertEquals(1, asked());
        assertEquals(9, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        camera();
        popupClick(R.id.geren_makehead_usephone_tv);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(((String) grid.getAdapter().getItem(0)).matches(".*/tupian\\d+\\.jpg"));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.waiqindaka_detail_item_remove).performClick();
        assertEquals(9, grid.getAdapter().getCount());
        ((EditText) a.findViewById(R.id.fatuwen_et)).setText("新设备到货");
        a.findViewById(R.id.fatuwen_fabu_tv).performClick();
        idleUntil(a::isFinishing);
        JsonObject post = backend.find("articles", "content", "新设备到货");
        assertEquals(8, post.getAsJsonArray("image").size());
        assertEquals("1", post.get("user_id").getAsString());
    }
}
