/*
 * Robolectric tests of MainActivity's start against the in-process backend. start() builds and
 * runs the activity, then runs the main looper until the home fragment sits in the main container,
 * because it may not be there as soon as setup returns. The tests check several things: the titles
 * stored through TitleDao, the alias AppTest reads, the tab buttons, and any dialog, toast or
 * permission request. Some tests change the backend's data or routes, or the "user" preferences,
 * before calling start(). That order is needed because the start-up requests are sent while the
 * activity is built.
 */
package com.melbevik.jxtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.dao.TitleDao;
import com.melbevik.jxtt.fragment.MainFragment;
import com.melbevik.jxtt.fragment.MessageFragment;
import com.melbevik.jxtt.fragment.MineFragment;
import com.melbevik.jxtt.fragment.ShujiaFragment;
import com.melbevik.jxtt.fragment.VideoFragment;
import com.melbevik.jxtt.model.TitleModel;

import server.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start (issue 2): titles, alias, tabs, the version check and the permissions. */
public class MainActivityTest extends AppTest {

    private MainActivity start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits, because the home fragment may not be attached yet when setup() returns.
        idleUntil(() -> fragment(activity) instanceof MainFragment);
        return activity;
    }

    private static Fragment fragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fl);
    }

    private static List<String> titles() {
        List<String> names = new ArrayList<String>();
        // Joins each title's name and type into one string in TitleDao's order, so one list
        // compares names, types and order: name 资讯 with type 3 becomes "资讯3".
        for (TitleModel t : TitleDao.query()) {
            names.add(t.getName() + t.getType());
        }
        return names;
    }

    @Test
    public void startStoresTheTitlesAndShowsTheHomeTab() throws Exception {
        MainActivity activity = start();
        assertEquals(Arrays.asList("关注1", "热点2", "资讯3", "书册4", "会展5", "物流7", "协会11"), titles());
        // With nobody logged in, the alias is still stored, as empty text rather than null. A
        // later test relies on this to tell that the titles answer was handled.
        assertEquals("", alias());
        RadioGroup top = (RadioGroup) activity.findViewById(R.id.main_fragment_top_rg);
        // The top group gains one button per stored title only after the start, so the test waits
        // for the 7 buttons before reading the third.
        idleUntil(() -> top.getChildCount() == 7);
        assertEquals("资讯", ((TextView) top.getChildAt(2)).getText().toString());
    }

    @Test
    public void startSendsTheLoggedInUserForHisOwnTitles() throws Exception {
        JsonArray mine = new JsonArray();
        mine.add(3);
        mine.add(1);
        // User 2's own navigation lists 3 and then 1. The stored titles keep that order, so 资讯
        // comes before 关注 and they are not sorted by type.
        backend.find("users", "id", "2").add("navigation", mine);
        // The user is logged in before start(), so the titles request carries his id and the alias
        // becomes "2".
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("user_id", "2").commit();
        start();
        assertEquals(Arrays.asList("资讯3", "关注1"), titles());
        assertEquals("2", alias());
    }

    @Test
    public void withTheServerDownTheTabsStillComeUpWithTheLastTitles() throws Exception {
        start();
        // The first start stored the titles while the server was up. The second start, with the
        // server stopped, shows the network error toast and still builds all 7 tabs from the
        // stored titles.
        backend.stop();
        MainActivity activity = start();
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) activity.findViewById(R.id.main_controller_one)).isChecked());
        assertEquals(7, ((RadioGroup) activity.findViewById(R.id.main_fragment_top_rg)).getChildCount());
    }

    @Test
    public void eachTabOpensItsFragment() throws Exception {
        final MainActivity activity = start();
        // Tabs and expected fragments are paired by index. The home tab comes last, so the loop
        // leaves it and then returns to it.
        int[] tabs = {R.id.main_controller_two, R.id.main_controller_three, R.id.main_controller_four,
                R.id.main_controller_five, R.id.main_controller_one};
        Class<?>[] fragments = {VideoFragment.class, MessageFragment.class, ShujiaFragment.class,
                MineFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            final Class<?> expected = fragments[i];
            idleUntil(() -> expected.isInstance(fragment(activity)));
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void aNewerVersionShowsAForcedUpdateThatDownloadsAndInstalls() throws Exception {
        // Gives the backend a newer version than the app, which makes the start offer an update.
        backend.store.getAsJsonObject("version").addProperty("new_version", "2");
        MainActivity activity = start();
        idleUntil(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("版本更新：修复已知问题", ((TextView) dialog.findViewById(R.id.lib_update_app_log)).getText().toString());
        // A back press leaves the dialog showing, because the update is forced.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lib_update_app_ok).performClick();
        // The download finishes off the main thread, so the test waits for the ACTION_VIEW start.
        // Its APK mime type marks it as the installer request.
        idleUntil(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void theSameVersionShowsNoUpdate() throws Exception {
        start();
        // There is no event to wait for, so the looper runs for 1.5 s to let the version answer
        // arrive and show a dialog if it would.
        long until = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(null, updateDialog());
    }

    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The update dialog is told apart from any other shown dialog by its OK button.
            if (d.isShowing() && d.findViewById(R.id.lib_update_app_ok) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void theDangerousPermissionsAreRequestedAtStart() throws Exception {
        // Registers these two permissions as dangerous in Robolectric's package manager. The test
        // can then check that the start asks for exactly them and not for a normal one such as
        // INTERNET.
        for (String name : new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
        }
        MainActivity activity = start();
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION), asked);
        assertFalse(asked.contains(Manifest.permission.INTERNET));
    }

    @Test
    public void titlesThatAnswerWhileTheAppIsAwayShowTheHomeTabOnItsReturn() throws Exception {
        // The latch holds the titles answer until the activity has been paused and stopped.
        final CountDownLatch away = new CountDownLatch(1);
        final Backend.Handler titles = backend.routes.get("index/getNavigationBar");
        // Wraps the original handler. The await blocks only this request on the backend's side,
        // while the app goes on.
        backend.routes.put("index/getNavigationBar", r -> {
            away.await();
            return titles.handle(r);
        });
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // The app goes into the background before the titles answer arrives.
        app.pause().stop();
        away.countDown();
        // Counts the alias appearing as the sign that the held answer has been handled while the
        // app was away.
        idleUntil(() -> alias() != null);
        app.restart().resume();
        // On its return, the app shows the home fragment and no error toast.
        assertTrue(fragment(app.get()) instanceof MainFragment);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
