package com.melbevik.jxtt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.jxtt.utils.Contact;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import server.Backend;

/** Base of the app's tests: the backend stand-in runs in-process on a free port and Contact.addressurl points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // FileProvider keeps its roots in a static cache, but each test has its own storage folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
        backend = Backend.start(0);
        Contact.addressurl = backend.url();
    }

    /**
     * Nothing of this test may post to the main looper once it is over: answers still on their way are awaited, and
     * the code buttons' 60 s countdown threads are run out (each interrupt ends one of their sleeps).
     */
    @After
    public void stopBackend() throws Exception {
        idleUntilAnswered();
        PrintStream err = System.err;
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                while (frame.getClassName().startsWith("com.melbevik.jxtt.") && t.getKey() != Thread.currentThread()
                        && t.getKey().isAlive()) {
                    t.getKey().interrupt();
                    t.getKey().join(5);
                }
            }
        }
        System.setErr(err);
        backend.stop();
    }

    /** Logs the user in as the app keeps it: his id in SharedPreferences "user". */
    public static void login(String userId) {
        user().edit().putString("user_id", userId).commit();
    }

    public static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** The JPush alias, as the JPush stand-in keeps it. */
    public static String alias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** A finger drag from y to y on the view (the refresh layout pulls on it). */
    public static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {from, from + (to - from) / 10, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Runs the main looper, where the xUtils answers come back, until the condition holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Binds the holder of row `from` to the item at `to`, as a list does with a row it reuses. */
    public static void reuse(RecyclerView rv, int from, int to) {
        rv.getAdapter().bindViewHolder(rv.findViewHolderForAdapterPosition(from), to);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picture that Glide has loaded into the view. */
    public static Drawable loaded(final ImageView iv) throws Exception {
        idleUntil(() -> iv.getDrawable() != null);
        return iv.getDrawable();
    }

    /** Runs the main looper until no xUtils request is running or waiting and the answers of all have come back. */
    public static void idleUntilAnswered() throws Exception {
        final ThreadPoolExecutor http = ((PriorityExecutor) ReflectionHelpers.getStaticField(HttpTask.class, "HTTP_EXECUTOR"))
                .getThreadPoolExecutor();
        idleUntil(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
