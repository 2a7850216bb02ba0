/*
 * Drives the message tab of MainActivity against the test backend. openTab logs in, builds the
 * main screen and switches to the third controller. The tests then read the tab's RecyclerViews
 * through the list, row and dot helpers. A logged-out run checks that the refresh view is hidden
 * and that the prompt starts LoginActivity. Logged-in runs check the recent, older and notice
 * lists, the paging of notices, and that a tap clears a row's dot and writes the read mark to the
 * backend tables.
 */
package com.melbevik.jxtt.channels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melbevik.jxtt.AppTest;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.LoginActivity;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.fragment.MessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The message tab (issue 6): login prompt, the user's messages, the notices in pages, read marks. */
public class MessageTabTest extends AppTest {

    /**
     * The login comes before MainActivity is built; the logged-out test passes the empty id. There
     * are two waits because the fragment in main_fl changes after the click: first any fragment
     * must exist, then it must be MessageFragment with its denglu text view inflated.
     */
    private MainActivity openTab(String userId) throws Exception {
        login(userId);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fl) != null);
        main.findViewById(R.id.main_controller_three).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fl) instanceof MessageFragment
                && main.findViewById(R.id.message_fragment_denglu_tv) != null);
        return main;
    }

    private static RecyclerView list(MainActivity main, int id) {
        return (RecyclerView) main.findViewById(id);
    }

    /**
     * getChildAt indexes laid-out children, not adapter positions, so i must be a row already on
     * screen; the tests wait on child counts before calling this.
     */
    private static String row(RecyclerView rv, int i, int id) {
        return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * The tests compare this with View.VISIBLE and View.GONE; a visible weidu view is what they
     * expect on an unread row.
     */
    private static int dot(RecyclerView rv, int i) {
        return rv.getChildAt(i).findViewById(R.id.item_newmessage_list_weidu_view).getVisibility();
    }

    @Test
    public void loggedOutItLeadsToLogin() throws Exception {
        MainActivity main = openTab("");
        assertEquals(View.GONE, main.findViewById(R.id.message_fragment_refresh_sv).getVisibility());
        main.findViewById(R.id.message_fragment_denglu_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheUsersMessagesByAgeAndMarksOneRead() throws Exception {
        final MainActivity main = openTab("1");
        final RecyclerView recent = list(main, R.id.message_fragment_new_rv);
        final RecyclerView older = list(main, R.id.message_fragment_old_rv);
        // Waiting on child counts rather than adapter counts makes sure the rows exist as views
        // before row() and dot() read them.
        idleUntil(() -> recent.getChildCount() == 2 && older.getChildCount() == 1);
        assertEquals("充值成功", row(recent, 0, R.id.item_newmessage_list_laixing_tv));
        assertEquals("您的企业认证已通过审核", row(recent, 1, R.id.item_newmessage_list_neirong_tv));
        assertEquals("系统通知", row(older, 0, R.id.item_newmessage_list_laixing_tv));
        assertEquals(View.VISIBLE, dot(recent, 1));

        // Tapping the second recent row must hide only that row's dot and set is_read to 1 on
        // message 2; the first row's dot stays visible.
        recent.getChildAt(1).performClick();
        idleUntil(() -> dot(recent, 1) == View.GONE);
        assertEquals(1, backend.find("messages", "id", "2").get("is_read").getAsInt());
        assertEquals(View.VISIBLE, dot(recent, 0));
    }

    @Test
    public void noticesComeInPagesAndOpeningOneMarksItReadForThatUser() throws Exception {
        // Nine notices are added to the seeded ones, so the list holds 10 items on its first page,
        // one pull brings it to 11, and the next pull finds nothing.
        for (int i = 0; i < 9; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("title", "通知" + i);
            n.addProperty("content", "");
            // i + 1 runs from 1 to 9, giving dates 2020-01-01 to 2020-01-09; the single-digit day
            // only fits because i stays below 9.
            n.addProperty("create_time", "2020-01-0" + (i + 1) + " 08:00");
            n.add("read_by", new JsonArray());
            backend.insert("notices", n);
        }
        final MainActivity main = openTab("2");
        final RecyclerView notices = list(main, R.id.message_fragment_tongzhi_rv);
        idleUntil(() -> notices.getAdapter().getItemCount() == 10);
        assertEquals("系统维护", row(notices, 0, R.id.item_newmessage_list_laixing_tv));
        assertEquals(View.GONE, dot(notices, 1));  // read before by user 2

        notices.getChildAt(0).performClick();
        idleUntil(() -> dot(notices, 0) == View.GONE);
        // read_by is a JSON array of user ids; after user 2 opens notice 1 it must be exactly [2].
        assertEquals("[2]", backend.find("notices", "id", "1").get("read_by").toString());

        pullUp(main);
        idleUntil(() -> notices.getAdapter().getItemCount() == 11);
        pullUp(main);
        // The second pull yields no new rows; the screen answers with this toast, and the count
        // stays at 11.
        idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, notices.getAdapter().getItemCount());
    }

    /** Scrolls to the end and pulls the list up past it. */
    private static void pullUp(MainActivity main) {
        ((NestedScrollView) main.findViewById(R.id.message_fragment_sv)).fullScroll(View.FOCUS_DOWN);
        // fullScroll puts the NestedScrollView at its end first; the drag on the refresh view then
        // starts at 400 and ends at 0, an upward pull.
        drag(main.findViewById(R.id.message_fragment_refresh_sv), 400, 0);
    }
}
