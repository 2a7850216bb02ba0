/*
 * Robolectric tests for MainTiaojianActivity, the screen that picks an industry and sub-industry
 * and arranges the channel grid. open() builds the screen and waits for the sub-industry list and
 * channel grid to load. cell() and holder() lay out the grid and look cells up by their text, so
 * clicks and drag moves can target named channels. Saving writes the channel order and industry to
 * the backend and TitleDao, and MainActivity rebuilds its top tabs from the result.
 */
package com.melbevik.jxtt.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melbevik.jxtt.AppTest;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.activity.MainTiaojianActivity;
import com.melbevik.jxtt.adapter.MainTiaojianErjiHangyeAdapter;
import com.melbevik.jxtt.adapter.MainTiaojianHangyeAdapter;
import com.melbevik.jxtt.dao.TitleDao;
import com.melbevik.jxtt.helper.ItemDragHelperCallback;
import com.melbevik.jxtt.model.TitleModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Channel settings (issue 6): industries, sub-industries, the channel grid and save. */
public class ChannelSettingsTest extends AppTest {

    private static MainTiaojianActivity open(Intent intent) throws Exception {
        final MainTiaojianActivity a = Robolectric.buildActivity(MainTiaojianActivity.class, intent).setup().get();
        // Waits for at least one sub-industry and more than two grid items, then idles the main
        // looper so pending layout and posts have run.
        idleUntil(() -> rv(a, R.id.main_tiaojian_erji_rv).getAdapter().getItemCount() > 0
                && rv(a, R.id.main_tiaojian_pindao_rv).getAdapter().getItemCount() > 2);
        shadowOf(a.getMainLooper()).idle();
        return a;
    }

    private static RecyclerView rv(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private static List<String> texts(RecyclerView rv) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Reads only the children currently attached, so it reflects laid-out rows, not the
            // whole adapter.
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.item_xingqubiaoqian_list_tv)).getText().toString());
        }
        return out;
    }

    /** The channel cell (or header) with that text. */
    private static View cell(MainTiaojianActivity a, String text) {
        RecyclerView rv = rv(a, R.id.main_tiaojian_pindao_rv);
        // Measures the grid 1080 pixels wide with unlimited height, so every channel and header is
        // bound as a child before searching.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = (TextView) rv.getChildAt(i).findViewById(R.id.item_channel_tv);
            // Matched by prefix, so a header or cell with extra text after the name is still
            // found.
            if (tv.getText().toString().startsWith(text)) {
                return tv;
            }
        }
        throw new AssertionError("no channel " + text);
    }

    private static RecyclerView.ViewHolder holder(MainTiaojianActivity a, String text) {
        RecyclerView rv = rv(a, R.id.main_tiaojian_pindao_rv);
        View v = cell(a, text);
        // The text view may be the item view itself or a direct child of it, and the holder lookup
        // needs the item view.
        return rv.getChildViewHolder(v.getParent() == rv ? v : (View) v.getParent());
    }

    @Test
    public void savesTheOrderedChannelsAndTheSavedIndustryAndTheHomeTabsFollow() throws Exception {
        // Industry 187 is saved beforehand, so the screen opens on that industry.
        user().edit().putString("user_id", "1").putInt("industry_id", 187).commit();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.findViewById(R.id.main_fragment_top_shaixuan_ll) != null);
        main.findViewById(R.id.main_fragment_top_shaixuan_ll).performClick();
        // Kept so the screen's result can later be delivered to MainActivity against this same
        // request.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        MainTiaojianActivity a = open(started.intent);

        // The saved industry is the one highlighted, and its own sub-industries are shown.
        assertEquals(1, ((MainTiaojianHangyeAdapter) rv(a, R.id.main_tiaojian_hangye_rv).getAdapter()).getSelected());
        assertEquals(Arrays.asList("仓储物流"), texts(rv(a, R.id.main_tiaojian_erji_rv)));

        // A click moves a channel between the two sections, so 热点 leaves the chosen section and 案例
        // joins its end.
        cell(a, "热点").performClick();  // mine -> others
        cell(a, "案例").performClick();  // others -> the end of mine
        RecyclerView grid = rv(a, R.id.main_tiaojian_pindao_rv);
        ItemDragHelperCallback drag = new ItemDragHelperCallback();
        // Dropping onto the 其他频道 header is refused, while dropping onto 关注 is accepted and puts 案例
        // first.
        assertFalse(drag.onMove(grid, holder(a, "案例"), holder(a, "其他频道")));
        assertTrue(drag.onMove(grid, holder(a, "案例"), holder(a, "关注")));

        a.findViewById(R.id.main_tiaojian_baocun_tv).performClick();
        idleUntil(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The seven saved ids match the seven titles checked below, in the same order.
        assertEquals("[8,1,3,4,5,7,11]", backend.find("users", "id", "1").get("navigation").toString());
        assertEquals(187, backend.find("users", "id", "1").get("industry_id").getAsInt());
        assertEquals(187, user().getInt("industry_id", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<String> titles = new ArrayList<String>();
        for (TitleModel t : TitleDao.query()) {
            titles.add(t.getName());
        }
        assertEquals(Arrays.asList("案例", "关注", "资讯", "书册", "会展", "物流", "协会"), titles);

        // Delivering the result with RESULT_OK makes MainActivity rebuild its top tabs from the
        // saved channels.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        shadowOf(main.getMainLooper()).idle();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_fragment_top_rg);
        assertEquals(7, tabs.getChildCount());
        assertEquals("案例", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("关注", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void aChipLoadsItsSubIndustriesAndAnEmptyBarIsRefused() throws Exception {
        user().edit().putString("user_id", "1").commit();
        MainTiaojianActivity a = open(new Intent());
        MainTiaojianHangyeAdapter chips = (MainTiaojianHangyeAdapter) rv(a, R.id.main_tiaojian_hangye_rv).getAdapter();
        assertEquals(-1, chips.getSelected());  // nothing saved: the first industry is loaded
        assertEquals(Arrays.asList("通用机械", "工程机械"), texts(rv(a, R.id.main_tiaojian_erji_rv)));

        // Clicking the chip at position 1 loads that industry's sub-industries and selects it.
        rv(a, R.id.main_tiaojian_hangye_rv).getChildAt(1).findViewById(R.id.item_xingqubiaoqian_list_tv).performClick();
        idleUntil(() -> ((MainTiaojianErjiHangyeAdapter) rv(a, R.id.main_tiaojian_erji_rv).getAdapter()).getItemCount() == 1);
        assertEquals(1, chips.getSelected());

        // Clicking each of the seven channels moves every one out of the chosen section, leaving
        // it empty.
        for (String name : new String[]{"关注", "热点", "资讯", "书册", "会展", "物流", "协会"}) {
            cell(a, name).performClick();
        }
        a.findViewById(R.id.main_tiaojian_baocun_tv).performClick();
        idleUntil(() -> "请至少选择一个频道".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(backend.find("users", "id", "1").has("navigation"));
        // The refused save stores neither the channel order nor the chip chosen before it.
        assertEquals(-1, user().getInt("industry_id", -1));
    }
}
