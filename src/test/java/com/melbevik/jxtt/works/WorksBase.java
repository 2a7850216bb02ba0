package com.melbevik.jxtt.works;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melbevik.jxtt.AppTest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** What the works tests share: a logged-in user, rows of a list, the popup's buttons, files. */
abstract class WorksBase extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }


    /** The row at the position, laid out. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a button of the popup shown last. */
    static void popupClick(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).findViewById(id).performClick();
    }

    /** Storage mounted for the camera, and the FileProvider's paths (kept in a static cache) made anew for this test's storage. */
    static void camera() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static File file(String name, byte[] content) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(content);
        out.close();
        return f;
    }
}
