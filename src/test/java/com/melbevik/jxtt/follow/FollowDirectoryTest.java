/*
 * Covers GuanzhuliebiaoActivity's category tabs, GuanzhugengduoActivity's paged list of one
 * category, and GuanzhuliebiaosousuoActivity's keyword search. The tests use FollowCase's helpers:
 * addUser adds users, pull pages the lists, and follows(user, fan) reads the follows table back.
 * Two tests put a wrapper on a backend route that counts requests or fails chosen pages and passes
 * every other call to the saved handler. These check that a screen can still be pulled after a
 * refused or failed request.
 */
package com.melbevik.jxtt.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.GuanzhuListActivity;
import com.melbevik.jxtt.activity.GuanzhugengduoActivity;
import com.melbevik.jxtt.activity.GuanzhuliebiaoActivity;
import com.melbevik.jxtt.activity.GuanzhuliebiaosousuoActivity;
import com.melbevik.jxtt.fragment.FengyunrenwuFragment;
import com.melbevik.jxtt.fragment.QiyetoutiaoFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Backend;

/** The follow directory: "more" of one category (GuanzhugengduoActivity) and the account search. */
public class FollowDirectoryTest extends FollowCase {

    @Test
    public void directoryTabsFollowAndOpenMoreAndSearch() throws Exception {
        // User 2 is logged in, so the recommend list shows two rows and follow taps are recorded
        // with fan id 2.
        login("2");
        FragmentActivity a = Robolectric.buildActivity(GuanzhuliebiaoActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.guanzhuliebiao_fl) instanceof QiyetoutiaoFragment);
        final RecyclerView recommend = (RecyclerView) a.findViewById(R.id.fragment_guanzhugengduo_list_tuijian_rv);
        idleUntil(() -> count(recommend) == 2);
        assertTrue(texts(recommend).contains("远航物流"));
        row(recommend, 1, R.id.item_fensi_list_guanzhu_tv).performClick();
        // The tap on row 1's follow button must add a follows record with user 3 and fan 2.
        idleUntil(() -> follows(3, 2));

        a.findViewById(R.id.guanzhuliebiao_list_controller_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.guanzhuliebiao_fl) instanceof FengyunrenwuFragment);
        a.findViewById(R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_rl).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(GuanzhugengduoActivity.class.getName(), more.getComponent().getClassName());
        // The more button on the fourth tab passes type 4 to GuanzhugengduoActivity.
        assertEquals(4, more.getIntExtra("type", -1));
        a.findViewById(R.id.guanzhuliebiao_sousuo_ll).performClick();
        assertEquals(GuanzhuliebiaosousuoActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDirectoryTabLabelsItsPreviewWithItsOwnName() {
        Activity a = Robolectric.buildActivity(GuanzhuliebiaoActivity.class).setup().get();
        // The tabs are clicked two, three, four, then one, so the first tab, shown at start, is
        // also checked after switching back to it.
        int[] tabs = {R.id.guanzhuliebiao_list_controller_two, R.id.guanzhuliebiao_list_controller_three,
                R.id.guanzhuliebiao_list_controller_four, R.id.guanzhuliebiao_list_controller_one};
        String[] names = {"大牌企业", "个人头条", "风云人物", "企业头条"};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(names[i], text(a, R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_tv));
        }
    }

    @Test
    public void moreOfOneCategoryPagesAndAFollowShowsInBothLists() throws Exception {
        login("2");
        // Eleven users of type 1 are added. The first page holds 10 rows, and one pull up brings
        // the list to 12.
        int first = addUser("企业1", 1);
        for (int i = 2; i <= 11; i++) {
            addUser("企业" + i, 1);
        }
        Activity a = Robolectric.buildActivity(GuanzhugengduoActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.activity_guanzhugengduo_list_rv);
        idleUntil(() -> count(rv) == 10);
        assertEquals("已关注", ((TextView) row(rv, 0, R.id.item_fensi_list_guanzhu_tv)).getText().toString());
        pull((SmartRefreshLayout) a.findViewById(R.id.activity_guanzhugengduo_list_refresh_sv), true);
        idleUntil(() -> count(rv) == 12);

        // Row 1 starts unfollowed; follows(first, 2) ties it to the first added user, and its text
        // must change once the request is answered.
        TextView button = (TextView) row(rv, 1, R.id.item_fensi_list_guanzhu_tv);
        assertEquals("关注", button.getText().toString());
        button.performClick();
        idleUntil(() -> follows(first, 2));
        assertEquals("已关注", ((TextView) row(rv, 1, R.id.item_fensi_list_guanzhu_tv)).getText().toString());

        // The follow is read from both sides. Item 0 of GuanzhuListActivity lists user 2's
        // follows. After logging in as the followed user, item 1 lists its fans, which must
        // include the fan's name.
        Activity list = Robolectric.buildActivity(GuanzhuListActivity.class, new Intent().putExtra("item", 0)).setup().get();
        final RecyclerView follows = (RecyclerView) list.findViewById(R.id.fragment_guanzhu_list_rv);
        idleUntil(() -> texts(follows).contains("企业1"));
        // Builds the login id string from the int id.
        login("" + first);
        Activity fans = Robolectric.buildActivity(GuanzhuListActivity.class, new Intent().putExtra("item", 1)).setup().get();
        final RecyclerView fansRv = (RecyclerView) fans.findViewById(R.id.fragment_fensi_list_rv);
        idleUntil(() -> texts(fansRv).contains("李工"));
    }

    @Test
    public void searchPagesAndANewKeywordStartsAtPageOne() throws Exception {
        login("2");
        for (int i = 1; i <= 11; i++) {
            addUser("机械厂" + i, 1);
        }
        Activity a = Robolectric.buildActivity(GuanzhuliebiaosousuoActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.guanzhuliebiao_sousuo_rv);
        EditText et = (EditText) a.findViewById(R.id.guanzhuliebiao_sousuo_et);
        // No button is pressed: setting the text is enough to start the search.
        et.setText("机械");
        idleUntil(() -> count(rv) == 10);
        pull((SmartRefreshLayout) a.findViewById(R.id.guanzhuliebiao_sousuo_refresh_sv), true);
        idleUntil(() -> count(rv) == 12);

        // A new keyword must replace the list, not append to it: the count falls from 12 to 1, so
        // the search starts again at page 1.
        et.setText("远航");
        idleUntil(() -> count(rv) == 1 && texts(rv).contains("远航物流"));
        row(rv, 0, R.id.item_fensi_list_guanzhu_tv).performClick();
        idleUntil(() -> follows(3, 2));
        assertEquals("已关注", ((TextView) row(rv, 0, R.id.item_fensi_list_guanzhu_tv)).getText().toString());
    }

    @Test
    public void moreOfOneCategoryCanBePulledAgainAfterARefusedRefreshOrAFailedPage() throws Exception {
        login("2");
        for (int i = 1; i <= 11; i++) {
            addUser("企业" + i, 1);
        }
        // One-element arrays let the lambda change these values. trouble names the page whose next
        // request fails and is cleared after that one failure; served counts every request.
        final String[] trouble = {null};  // the page whose next request fails
        final int[] served = {0};
        final Backend.Handler more = backend.routes.get("follow/moreFollow");
        // Page 1 gets a failure answer from the backend, any other troubled page an IOException,
        // so both a refused refresh and a failed load-more occur. All other requests go to the
        // saved handler.
        backend.routes.put("follow/moreFollow", r -> {
            served[0]++;
            if (r.str("page").equals(trouble[0])) {
                trouble[0] = null;
                if (r.str("page").equals("1")) {
                    return Backend.fail("稍后再试");
                }
                throw new java.io.IOException("down");
            }
            return more.handle(r);
        });
        Activity a = Robolectric.buildActivity(GuanzhugengduoActivity.class, new Intent().putExtra("type", 1)).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.activity_guanzhugengduo_list_rv);
        final SmartRefreshLayout layout = (SmartRefreshLayout) a.findViewById(R.id.activity_guanzhugengduo_list_refresh_sv);
        idleUntil(() -> count(rv) == 10);

        // served is 1 after the first load, and the refused refresh of page 1 makes it 2. Reaching
        // 3 needs a later pull down to send a request, so the loop ends only if the layout can
        // refresh again after a refusal.
        trouble[0] = "1";
        idleUntil(() -> {
            if (served[0] == 3) {
                return true;
            }
            pull(layout, false);
            return false;
        });

        // Page 2 then fails once with IOException; the loop keeps pulling up until the count
        // reaches 12, which needs a later pull to ask for page 2 again.
        trouble[0] = "2";
        idleUntil(() -> {
            if (count(rv) == 12) {
                return true;
            }
            pull(layout, true);
            return false;
        });
    }

    @Test
    public void aSearchPageThatFailedIsAskedForAgain() throws Exception {
        login("2");
        for (int i = 1; i <= 11; i++) {
            addUser("机械厂" + i, 1);
        }
        // down stays true until the first page 2 request throws; any later page 2 request reaches
        // the saved handler.
        final boolean[] down = {true};
        final Backend.Handler search = backend.routes.get("Search/searchFollowMore");
        backend.routes.put("Search/searchFollowMore", r -> {
            if (r.str("page").equals("2") && down[0]) {
                down[0] = false;
                throw new java.io.IOException("down");
            }
            return search.handle(r);
        });
        Activity a = Robolectric.buildActivity(GuanzhuliebiaosousuoActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.guanzhuliebiao_sousuo_rv);
        final SmartRefreshLayout layout = (SmartRefreshLayout) a.findViewById(R.id.guanzhuliebiao_sousuo_refresh_sv);
        ((EditText) a.findViewById(R.id.guanzhuliebiao_sousuo_et)).setText("机械");
        idleUntil(() -> count(rv) == 10);
        // this screen ends its load-more at once, so the next pull waits for the failed answer
        pull(layout, true);
        // Waits for the failed answer before the next pull; down being false shows that the
        // failing request was made.
        idleUntilAnswered();
        assertFalse(down[0]);
        pull(layout, true);
        // The second pull must ask for page 2 again and add the last two rows, for 12 in all.
        idleUntil(() -> count(rv) == 12);
    }
}
