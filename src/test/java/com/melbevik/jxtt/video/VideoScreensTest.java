/*
 * Robolectric tests of the video screens outside the tab, run against the fake backend inherited
 * from AppTest: the player, video search, the recording screen and the publish screen. The devices
 * method registers cameras and a camcorder profile before each test so that PaisheshipinActivity
 * can open a preview and record. The recorder helper starts that screen, and touch presses its
 * start button, idling the main looper after each event. FailingRecorder replaces
 * MediaRecorder.prepare for the one test that configures it, covering a recording that cannot
 * start.
 */
package com.melbevik.jxtt.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melbevik.jxtt.AppTest;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.PaisheshipinActivity;
import com.melbevik.jxtt.activity.PinglunListActivity;
import com.melbevik.jxtt.activity.PrepareActivity;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.activity.VideoSearchActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The player, video search, recording and publishing. */
public class VideoScreensTest extends AppTest {

    @Before
    public void devices() {
        // Camera 0 faces back and camera 1 faces front, so the switch button has a second camera
        // to open; only camera 0 gets a 480p profile.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
    }

    @Test
    public void thePlayerPlaysAndLikes() throws Exception {
        // The player takes everything from its intent extras; the counts of 4 likes and 2 comments
        // are what the later assertions build on.
        VideoTabTest.login("2");
        Intent intent = new Intent().putExtra("url", backend.url() + "files/shipin1.mp4").putExtra("content", "数控车床加工演示")
                .putExtra("real_name", "华东机械").putExtra("agree_num", 4).putExtra("commen_num", 2).putExtra("article_id", 101)
                .putExtra("share_url", backend.url() + "files/shipin1.mp4");
        ShipinbofangActivity a = Robolectric.buildActivity(ShipinbofangActivity.class, intent).setup().get();
        VideoView vv = (VideoView) a.findViewById(R.id.activity_shipinbofang_vv);
        assertEquals(backend.url() + "files/shipin1.mp4", shadowOf(vv).getVideoURIString());
        assertTrue(vv.isPlaying());
        assertEquals("华东机械", text(a, R.id.activity_shipinbofang_name_tv));
        assertEquals("2", text(a, R.id.activity_shipinbofang_pinglun_tv));

        // A like shows at once as 4 + 1 = 5 with a selected icon, and is then sent; the wait is
        // for the agrees row for article 101 to appear in the backend.
        a.findViewById(R.id.activity_shipinbofang_dianzan_ll).performClick();
        assertEquals("5", text(a, R.id.activity_shipinbofang_dianzan_tv));
        assertTrue(a.findViewById(R.id.activity_shipinbofang_dianzan_iv).isSelected());
        idleUntil(() -> backend.find("agrees", "article_id", "101") != null);

        a.findViewById(R.id.activity_shipinbofang_pinglun_ll).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PinglunListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("article_id", 0));

        // Shared to a platform of the share panel, with the video's link.
        a.findViewById(R.id.activity_shipinbofang_zhuanfa_ll).performClick();
        // Item 1 of the share dialog starts an intent that wraps the send intent under
        // EXTRA_INTENT, as a chooser does, and that text must contain the video link.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(backend.url() + "files/shipin1.mp4"));
    }

    @Test
    public void aSearchShowsTheHitsAndAnEmptyKeywordIsRefused() throws Exception {
        final VideoSearchActivity a = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.activity_video_search_rv);
        // While the keyword field is still empty, the search tap is refused with a toast.
        a.findViewById(R.id.activity_video_search_rl).performClick();
        assertEquals("请输入数据", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.activity_video_search_et)).setText("物流");
        a.findViewById(R.id.activity_video_search_rl).performClick();
        idleUntil(() -> rv.getChildCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertEquals("冷链物流装车流程", ((TextView) row.findViewById(R.id.item_video_search_list_neirong_tv)).getText().toString());
        assertEquals("播放数：45", ((TextView) row.findViewById(R.id.item_video_search_list_bofangshu_tv)).getText().toString());

        // Tapping the cover starts the player for video 102, and that intent alone is enough for
        // the player to show the author.
        row.findViewById(R.id.item_video_search_list_image_iv).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(102, play.getIntExtra("article_id", 0));
        ShipinbofangActivity player = Robolectric.buildActivity(ShipinbofangActivity.class, play).setup().get();
        assertEquals("远航物流", text(player, R.id.activity_shipinbofang_name_tv));
    }

    static PaisheshipinActivity recorder() {
        return Robolectric.buildActivity(PaisheshipinActivity.class).setup().get();
    }

    /**
     * Builds a single event at (10, 10) on the start button and dispatches it, then idles the main
     * looper so that work posted by the handler runs before the caller asserts.
     */
    static void touch(PaisheshipinActivity a, int action) {
        View start = a.findViewById(R.id.pasheshipin_btn_start);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, 10, 0);
        start.dispatchTouchEvent(e);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aClipOverThreeSecondsGoesOnAndAShortOneIsRefused() throws Exception {
        PaisheshipinActivity a = recorder();
        FrameLayout preview = (FrameLayout) a.findViewById(R.id.pasheshipin_preview);
        // The preview holds one child, and after switching to camera 1 it still holds one, so the
        // old preview is replaced rather than stacked; the second switch returns to camera 0.
        assertEquals(1, preview.getChildCount());
        a.findViewById(R.id.pasheshipin_btn_switch).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, preview.getChildCount());
        a.findViewById(R.id.pasheshipin_btn_switch).performClick();

        // Down starts recording and shows the progress bar. An immediate up is under the limit, so
        // a toast asks for a retry and nothing is started.
        touch(a, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pasheshipin_pb_record).getVisibility());
        touch(a, MotionEvent.ACTION_UP);
        assertEquals("录制过短，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        touch(a, MotionEvent.ACTION_DOWN);
        // The test sleeps in real time past three seconds before the up. The clip then goes to
        // PrepareActivity as an .mp4 path, and the recorder screen finishes.
        Thread.sleep(3100);
        touch(a, MotionEvent.ACTION_UP);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PrepareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("VIDEO_PATH").endsWith(".mp4"));
        assertTrue(a.isFinishing());
    }

    /** A recorder that can't prepare (no room for the file, say). */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * Throws from prepare, so no recording can begin.
         */
        @Implementation
        protected void prepare() {
            throw new IllegalStateException("no room");
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aRecorderThatFailedToPrepareHandsNothingOn() throws Exception {
        PaisheshipinActivity a = recorder();
        // Presses down and up with a recorder that failed to prepare: no next activity starts, the
        // screen stays open and the progress bar is gone.
        touch(a, MotionEvent.ACTION_DOWN);
        touch(a, MotionEvent.ACTION_UP);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.pasheshipin_pb_record).getVisibility());
    }

    @Test
    public void aPublishedClipShowsInTheFeeds() throws Exception {
        VideoTabTest.login("2");
        // A temporary .mp4 file with a few bytes is passed as VIDEO_PATH, and the publish screen
        // must load that exact path.
        File clip = File.createTempFile("video_", ".mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p'});
        PrepareActivity a = Robolectric.buildActivity(PrepareActivity.class,
                new Intent().putExtra("VIDEO_PATH", clip.getAbsolutePath())).setup().get();
        assertEquals(clip.getAbsolutePath(), shadowOf((VideoView) a.findViewById(R.id.activity_prepare_vv)).getVideoPath());
        ((EditText) a.findViewById(R.id.activity_prepare_et)).setText("新设备试机");
        // Publishing finishes the screen after a success toast. The wait is on isFinishing, after
        // which the backend must hold a video row with that content owned by user 2.
        a.findViewById(R.id.activity_prepare_fabu_tv).performClick();
        idleUntil(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject row = backend.find("videos", "content", "新设备试机");
        assertEquals(2, row.get("user_id").getAsInt());

        // 作品管理 lists it among the user's own videos (index/videoList with my_user_id).
        final com.melbevik.jxtt.fragment.ZuopinguanliShipinFragment mine = new com.melbevik.jxtt.fragment.ZuopinguanliShipinFragment();
        // The fragment is hosted in a bare FragmentActivity and added with commitNow, so its view
        // exists right after; its list then has to show exactly one item.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        final RecyclerView rv = (RecyclerView) mine.getView().findViewById(R.id.fragment_gongsizhuye_zixun_list_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void aRecordingCutShortByLeavingIsLetGoAndTheCameraRecordsOnReturn() throws Exception {
        ActivityController<PaisheshipinActivity> screen = Robolectric.buildActivity(PaisheshipinActivity.class).setup();
        PaisheshipinActivity a = screen.get();
        touch(a, MotionEvent.ACTION_DOWN);
        // The recorder in use is read from the private field mediaRecorder, and after pause and
        // stop it must be in the released state.
        MediaRecorder cut = ReflectionHelpers.getField(a, "mediaRecorder");
        screen.pause().stop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(cut).getState());

        // After restart and resume, a new down has to create a fresh recorder that reaches the
        // recording state; an immediate up is then too short, as usual.
        screen.restart().resume();
        touch(a, MotionEvent.ACTION_DOWN);
        MediaRecorder again = ReflectionHelpers.getField(a, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(again).getState());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pasheshipin_pb_record).getVisibility());
        touch(a, MotionEvent.ACTION_UP);
        assertEquals("录制过短，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReusedSearchRowShowsItsOwnAvatarAndCover() throws Exception {
        // Gives user 1 an avatar and empties video 102's images, so the two hits differ in both
        // pictures.
        backend.find("users", "id", "1").addProperty("header_img", backend.url() + "files/banner1.png");
        backend.find("videos", "id", "102").add("image", new JsonArray());
        final VideoSearchActivity a = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.activity_video_search_rv);
        // "车" finds 101 by 华东机械, with an avatar and a cover, and 102 by 远航物流, with neither
        ((EditText) a.findViewById(R.id.activity_video_search_et)).setText("车");
        a.findViewById(R.id.activity_video_search_rl).performClick();
        idleUntil(() -> rv.getChildCount() == 2);
        // The hit order is not assumed: with is the position of the row whose name belongs to the
        // hit with pictures, and 1 - with is the other, for example 0 and 1.
        int with = text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.item_video_search_list_name_tv).equals("华东机械") ? 0 : 1;
        View row = rv.findViewHolderForAdapterPosition(with).itemView;
        ImageView avatar = (ImageView) row.findViewById(R.id.item_video_search_list_tou_iv);
        ImageView cover = (ImageView) row.findViewById(R.id.item_video_search_list_image_iv);
        // Both images are waited for first, then the same row view is rebound to the other hit.
        // Its text must change, the avatar must be replaced and the cover cleared rather than left
        // over from the earlier item.
        Drawable shownAvatar = loaded(avatar);
        loaded(cover);
        reuse(rv, with, 1 - with);
        assertEquals("冷链物流装车流程", text(row, R.id.item_video_search_list_neirong_tv));
        assertNotSame(shownAvatar, avatar.getDrawable());
        assertNull(cover.getDrawable());
    }
}
