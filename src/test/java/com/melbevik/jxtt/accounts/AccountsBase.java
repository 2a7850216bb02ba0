package com.melbevik.jxtt.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.melbevik.jxtt.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the accounts tests: the "user" preferences, typing, clicking and the toasts. */
abstract class AccountsBase extends AppTest {


    static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Lays the list out on a phone-sized area and gives its row at that position. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks and waits for the toast that the answer shows. */
    static void clickFor(Activity a, int id, final String toast) throws Exception {
        ShadowToast.reset();
        click(a, id);
        waitToast(toast);
    }

    static void waitToast(final String toast) throws Exception {
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The screen that the activity started last, checked against the one expected. */
    static Intent started(Activity a, Class<?> c) {
        Intent i = next(a);
        assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }
}
