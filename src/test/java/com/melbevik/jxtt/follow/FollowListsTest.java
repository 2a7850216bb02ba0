/*
 * Robolectric tests of the follows and fans lists in GuanzhuListActivity, which open() starts with
 * an "item" extra of 0 or 1 after logging in as a user from the backend data. Each test waits with
 * idleUntil until the RecyclerView reaches an expected row count. It then taps a row's button and
 * waits again until the list and the backend's follow records, read through follows, agree. The
 * last test rebinds one row holder to another position in three lists, checking that an avatar
 * loaded for one account does not stay on a row for another account.
 */
package com.melbevik.jxtt.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.GuanzhuListActivity;
import com.melbevik.jxtt.activity.GuanzhuliebiaoActivity;
import com.melbevik.jxtt.fragment.FensiListFragment;
import com.melbevik.jxtt.fragment.GuanzhuListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** "我的关注" and "我的粉丝" (GuanzhuListActivity, as MineFragment opens it with "item" 0 or 1). */
public class FollowListsTest extends FollowCase {

    /**
     * Builds the activity through its full setup with the tab index in the "item" extra, so the
     * first fragment shown depends on it: 0 gives the follows tab and 1 the fans tab in these
     * tests.
     */
    private FragmentActivity open(int item) {
        return Robolectric.buildActivity(GuanzhuListActivity.class,
                new Intent().putExtra("item", item)).setup().get();
    }

    @Test
    public void followsListUnfollowsAndReloads() throws Exception {
        login("1");
        FragmentActivity a = open(0);
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.fragment_guanzhu_list_rv);
        // The list loads asynchronously, so nothing is asserted until user 1's two followed
        // accounts are bound.
        idleUntil(() -> count(rv) == 2);
        String shown = texts(rv);
        // The shown text is the assertion message, so a failure prints what the rows actually
        // displayed.
        assertTrue(shown, shown.contains("李工") && shown.contains("设备维修工程师") && shown.contains("粉丝数：1"));
        assertTrue(shown.contains("远航物流"));

        // Tapping the follow button on row 0 unfollows that account, so the list must shrink to
        // one row and the record checked by follows(2, 1) must be gone.
        row(rv, 0, R.id.item_guanzhu_list_guanzhu_tv).performClick();
        idleUntil(() -> count(rv) == 1);
        assertFalse(follows(2, 1));
        // The remaining row must be 远航物流, which shows that the tapped row was removed rather than
        // whichever row came last.
        assertTrue(texts(rv).contains("远航物流"));
    }

    @Test
    public void fansListFollowsBackAndUnfollowsThenFollowsTabIsReachable() throws Exception {
        login("1");
        FragmentActivity a = open(1);
        // Opening with item 1 must also mark the second tab controller as selected, not just show
        // the fans fragment.
        assertTrue(a.findViewById(R.id.guanzhu_list_controller_two).isSelected());
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.fragment_fensi_list_rv);
        idleUntil(() -> count(rv) == 1);
        final TextView button = (TextView) row(rv, 0, R.id.item_fensi_list_guanzhu_tv);
        // A fan who is already followed back shows "已关注" with the button unselected; after the tap
        // it must read "关注" and be selected.
        assertEquals("已关注", button.getText().toString());
        assertFalse(button.isSelected());

        button.performClick();
        // The row is looked up again inside the condition because the change may bind a fresh
        // holder.
        idleUntil(() -> "关注".equals(((TextView) row(rv, 0, R.id.item_fensi_list_guanzhu_tv)).getText().toString()));
        assertFalse(follows(2, 1));
        assertTrue(row(rv, 0, R.id.item_fensi_list_guanzhu_tv).isSelected());

        // A second tap follows back; the wait needs both the backend record and the label, since
        // either may update first.
        row(rv, 0, R.id.item_fensi_list_guanzhu_tv).performClick();
        idleUntil(() -> follows(2, 1)
                && "已关注".equals(((TextView) row(rv, 0, R.id.item_fensi_list_guanzhu_tv)).getText().toString()));

        // Opened on the fans tab, the follows tab can still be reached.
        a.findViewById(R.id.guanzhu_list_controller_one).performClick();
        // Each controller swaps its own fragment class into guanzhu_list_fl, so checking the class
        // confirms that both tabs can be reached in turn.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.guanzhu_list_fl) instanceof GuanzhuListFragment);
        a.findViewById(R.id.guanzhu_list_controller_two).performClick();
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.guanzhu_list_fl) instanceof FensiListFragment);
    }

    @Test
    public void aReusedRowShowsItsOwnAccountsAvatarOrTheDefault() throws Exception {
        // Users 2 and 1 get an avatar URL served by the backend, while accounts without header_img
        // fall back to the default image.
        backend.find("users", "id", "2").addProperty("header_img", backend.url() + "files/banner1.png");
        backend.find("users", "id", "1").addProperty("header_img", backend.url() + "files/banner1.png");
        JsonObject fan = new JsonObject();
        fan.addProperty("user_id", 1);
        fan.addProperty("fans_id", 3);
        // An extra follows record makes the fans list reach the two rows that every list below
        // waits for.
        backend.insert("follows", fan);
        login("1");
        // the follows list, the fans list (both with 李工, who has an avatar, and 远航物流) and, for
        // user 2, the directory's recommended accounts (华东机械 with one, and 远航物流)
        int[] lists = {R.id.fragment_guanzhu_list_rv, R.id.fragment_fensi_list_rv, R.id.fragment_guanzhugengduo_list_tuijian_rv};
        // The recommended-accounts list uses the fans row layout, so its avatar id is also
        // item_fensi_list_iv.
        int[] avatars = {R.id.item_guanzhu_list_iv, R.id.item_fensi_list_iv, R.id.item_fensi_list_iv};
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                // The third list is checked as user 2, so the login switches before the directory
                // screen is built.
                login("2");
            }
            Activity screen = i < 2 ? open(i) : Robolectric.buildActivity(GuanzhuliebiaoActivity.class).setup().get();
            final RecyclerView rv = (RecyclerView) screen.findViewById(lists[i]);
            idleUntil(() -> count(rv) == 2);
            row(rv, 0, avatars[i]);
            // Row order isn't fixed, so the row with an avatar is the one not showing 远航物流: if row
            // 0 shows it, with is 1, otherwise 0.
            int with = texts(rv.findViewHolderForAdapterPosition(0).itemView).contains("远航物流") ? 1 : 0;
            ImageView avatar = (ImageView) row(rv, with, avatars[i]);
            Drawable shown = loaded(avatar);
            // Rebinding that holder to position 1 - with, the account without an avatar, must
            // replace the loaded drawable.
            reuse(rv, with, 1 - with);
            assertNotSame(shown, avatar.getDrawable());
        }
    }
}
