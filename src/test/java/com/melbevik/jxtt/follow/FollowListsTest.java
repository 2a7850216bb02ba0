package com.melbevik.jxtt.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.GuanzhuListActivity;
import com.melbevik.jxtt.fragment.FensiListFragment;
import com.melbevik.jxtt.fragment.GuanzhuListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** "我的关注" and "我的粉丝" (GuanzhuListActivity, as MineFragment opens it with "item" 0 or 1). */
public class FollowListsTest extends FollowCase {

    private FragmentActivity open(int item) {
        return Robolectric.buildActivity(GuanzhuListActivity.class,
                new Intent().putExtra("item", item)).setup().get();
    }

    @Test
    public void followsListUnfollowsAndReloads() throws Exception {
        login("1");
        FragmentActivity a = open(0);
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.fragment_guanzhu_list_rv);
        idleUntil(() -> count(rv) == 2);
        String shown = texts(rv);
        assertTrue(shown, shown.contains("李工") && shown.contains("设备维修工程师") && shown.contains("粉丝数：1"));
        assertTrue(shown.contains("远航物流"));

        row(rv, 0, R.id.item_guanzhu_list_guanzhu_tv).performClick();
        idleUntil(() -> count(rv) == 1);
        assertFalse(follows(2, 1));
        assertTrue(texts(rv).contains("远航物流"));
    }

    @Test
    public void fansListFollowsBackAndUnfollowsThenFollowsTabIsReachable() throws Exception {
        login("1");
        FragmentActivity a = open(1);
        assertTrue(a.findViewById(R.id.guanzhu_list_controller_two).isSelected());
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.fragment_fensi_list_rv);
        idleUntil(() -> count(rv) == 1);
        final TextView button = (TextView) row(rv, 0, R.id.item_fensi_list_guanzhu_tv);
        assertEquals("已关注", button.getText().toString());
        assertFalse(button.isSelected());

        button.performClick();
        idleUntil(() -> "关注".equals(((TextView) row(rv, 0, R.id.item_fensi_list_guanzhu_tv)).getText().toString()));
        assertFalse(follows(2, 1));
        assertTrue(row(rv, 0, R.id.item_fensi_list_guanzhu_tv).isSelected());

        row(rv, 0, R.id.item_fensi_list_guanzhu_tv).performClick();
        idleUntil(() -> follows(2, 1)
                && "已关注".equals(((TextView) row(rv, 0, R.id.item_fensi_list_guanzhu_tv)).getText().toString()));

        // Opened on the fans tab, the follows tab can still be reached.
        a.findViewById(R.id.guanzhu_list_controller_one).performClick();
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.guanzhu_list_fl) instanceof GuanzhuListFragment);
        a.findViewById(R.id.guanzhu_list_controller_two).performClick();
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.guanzhu_list_fl) instanceof FensiListFragment);
    }
}
