/*
 * Robolectric tests for the picture post screen. They cover the nine-picture cap, where the grid's
 * last cell opens the picture source popup, and replacing a picture with the camera, removing one
 * and sending the post. They also cover the location label, which comes from a shadowed Geocoder
 * and the shadow LocationManager. asked() reads the gallery library's static config so a test can
 * see how many pictures the screen asked for. pick() answers the gallery with n new files.
 * DistrictsOnly replaces Geocoder.getFromLocation only in the test that declares it.
 */
package com.melbevik.jxtt.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.FatuwenActivity;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: a picture post with up to nine pictures. */
public class PictureGridTest extends WorksBase {

    /** The number of pictures the gallery was last asked for. */
    private static int asked() throws Exception {
        // Reads the static config field of ImgSelActivity, hence get(null), and then its maxNum
        // through reflection, since the library keeps both private.
        Field config = ImgSelActivity.class.getDeclaredField("config");
        config.setAccessible(true);
        Field max = ImgSelConfig.class.getDeclaredField("maxNum");
        max.setAccessible(true);
        return max.getInt(config.get(null));
    }

    private static void pick(FatuwenActivity a, int n) throws Exception {
        GridView grid = (GridView) a.findViewById(R.id.fatuwen_tupian_gridview);
        // The last position, count - 1, is the add cell; tapping it opens the picture source
        // popup, and the gallery item is chosen.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        popupClick(R.id.geren_checkhead_fromphoto_tv);
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // System.nanoTime in the name makes repeated picks create different files, and byte i
            // gives each one its own content.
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

        // From an empty post, picking 8 asks the gallery for 9 and the grid shows 9 cells, 8
        // pictures plus the add cell. The next pick asks for 1, the 9 - 8 places left, and the
        // count stays 9 because the ninth picture takes the add cell's place.
        pick(a, 8);
        assertEquals(9, asked());
        assertEquals(9, grid.getAdapter().getCount());
        pick(a, 1);
        assertEquals(1, asked());
        assertEquals(9, grid.getAdapter().getCount());

        // Choosing the camera from picture 0's cell puts a tupian<digits>.jpg path in place of
        // that picture instead of adding one.
        grid.performItemClick(null, 0, 0);
        camera();
        popupClick(R.id.geren_makehead_usephone_tv);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(((String) grid.getAdapter().getItem(0)).matches(".*/tupian\\d+\\.jpg"));
        // Removing a picture keeps 9 cells, 8 pictures and the add cell again, and the sent post
        // holds 8 images for user "1".
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.waiqindaka_detail_item_remove).performClick();
        assertEquals(9, grid.getAdapter().getCount());
        ((EditText) a.findViewById(R.id.fatuwen_et)).setText("新设备到货");
        a.findViewById(R.id.fatuwen_fabu_tv).performClick();
        idleUntil(a::isFinishing);
        JsonObject post = backend.find("articles", "content", "新设备到货");
        assertEquals(8, post.getAsJsonArray("image").size());
        assertEquals("1", post.get("user_id").getAsString());
    }

    /** A geocoder that finds the district of a point on land, with no place named in it, and nothing at sea. */
    @Implements(Geocoder.class)
    public static class DistrictsOnly {
        /**
         * Answers with one Address that sets only the sub-locality for a positive latitude and
         * with an empty list otherwise; max is ignored. For example, 31.2304 gives "浦东新区" and
         * -31.2304 gives nothing.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address district = new Address(Locale.CHINA);
            district.setSubLocality("浦东新区");
            return latitude > 0 ? Collections.singletonList(district) : Collections.<Address>emptyList();
        }
    }

    @Test
    @Config(shadows = DistrictsOnly.class)
    public void theLocationStopsWithTheScreenAndAPlaceWithoutPoiOrNoPlaceAtAllIsTaken() throws Exception {
        // Location permission is granted so the screen registers for updates. Taking the first
        // screen through pause, stop and destroy must leave no listener behind.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        ActivityController<FatuwenActivity> left = Robolectric.buildActivity(FatuwenActivity.class).setup();
        assertFalse(gps.getLocationUpdateListeners().isEmpty());
        left.pause().stop().destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());

        // A fix at sea finds no address, so the label keeps the text it had before the update.
        Location sea = new Location(LocationManager.GPS_PROVIDER);
        sea.setLatitude(-31.2304);
        sea.setLongitude(121.4737);
        FatuwenActivity a = Robolectric.buildActivity(FatuwenActivity.class).setup().get();
        String before = text(a, R.id.shipinshangchuan_weizhi_tv);
        gps.simulateLocation(sea);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, text(a, R.id.shipinshangchuan_weizhi_tv));

        // A last known fix on land is set before b is built. After the looper idles, b's label
        // shows the sub-locality even though the address names no place or point of interest.
        Location land = new Location(LocationManager.GPS_PROVIDER);
        land.setLatitude(31.2304);
        land.setLongitude(121.4737);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, land);
        FatuwenActivity b = Robolectric.buildActivity(FatuwenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("浦东新区", text(b, R.id.shipinshangchuan_weizhi_tv));
    }
}
