package com.melbevik.jxtt.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.melbevik.jxtt.AppTest;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.fragment.MainFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home tab's tests: the app started from MainActivity, its channel pages, rows and gestures. */
abstract class HomeBase extends AppTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }


    /** Starts the app and waits for the home tab with its channel tabs. */
    static MainActivity start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> home(activity) != null && home(activity).getView() != null
                && ((RadioGroup) activity.findViewById(R.id.main_fragment_top_rg)).getChildCount() > 0);
        return activity;
    }

    static MainFragment home(MainActivity activity) {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fl);
    }

    /** Taps the channel tab at that index and gives its page once its view is there. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity activity, int index) throws Exception {
        ((RadioGroup) activity.findViewById(R.id.main_fragment_top_rg)).getChildAt(index).performClick();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.main_fragment_vp);
        final Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        idleUntil(() -> pager.getCurrentItem() == index && page.getView() != null);
        return (T) page;
    }

    /** The row at that adapter position, laid out. */
    static View row(final RecyclerView rv, final int position) throws Exception {
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(android.app.Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the requests the backend stand-in answers on that endpoint. */
    int[] counted(String endpoint) {
        final int[] n = {0};
        final server.Backend.Handler h = backend.routes.get(endpoint);
        backend.routes.put(endpoint, r -> {
            Object answer = h.handle(r);
            n[0]++;
            return answer;
        });
        return n;
    }

    /** Runs the main looper for a while (for answers that change nothing on screen). */
    static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The activity the app started last since the previous call, from any screen. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
