package com.melbevik.jxtt.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.GongsixiangqingActivity;
import com.melbevik.jxtt.activity.GuanzhuliebiaoActivity;
import com.melbevik.jxtt.activity.LoginActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.fragment.GuanzhuFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The follow feed: the home tab's "关注" channel (GuanzhuFragment). */
public class FollowFeedTest extends FollowCase {

    private FragmentActivity a;

    /** Opens the "关注" channel; gives its recommended row. */
    private RecyclerView openFollowTab() throws Exception {
        a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GuanzhuFragment()).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView feed = (RecyclerView) a.findViewById(R.id.guanzhu_fragment_one_list_rv);
        return (RecyclerView) row(feed, 0, R.id.guanzhu_fragment_one_guanzhu_gv);
    }

    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loggedOutRecommendedRowAsksToLogIn() throws Exception {
        final RecyclerView commend = openFollowTab();
        idleUntil(() -> count(commend) == 4);
        String shown = texts(commend);
        assertTrue(shown, shown.contains("华东机械") && shown.contains("李工") && shown.contains("关注更多"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.guanzhu_fragment_one_list_denglu_rl).getVisibility());

        row(commend, 1, R.id.item_guanzhuone_ll).performClick();
        assertEquals(TishidengluActivity.class.getName(), next().getComponent().getClassName());
        row(commend, 3, R.id.item_guanzhuone_ll).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.guanzhu_fragment_one_list_denglu_tv).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void recommendedRowOpensTheCompanyPageAndTheDirectory() throws Exception {
        login("2");
        final RecyclerView commend = openFollowTab();
        idleUntil(() -> count(commend) == 2);
        assertTrue(texts(commend).contains("远航物流"));

        row(commend, 0, R.id.item_guanzhuone_ll).performClick();
        Intent company = next();
        assertEquals(GongsixiangqingActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(3, company.getIntExtra("user_id", -1));
        row(commend, 1, R.id.item_guanzhuone_ll).performClick();
        assertEquals(GuanzhuliebiaoActivity.class.getName(), next().getComponent().getClassName());
    }
}
