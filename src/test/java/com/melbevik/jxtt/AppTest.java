package com.melbevik.jxtt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.melbevik.jxtt.utils.Contact;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs the user in as the app keeps it: his id in SharedPreferences "user". */
    public static void login(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).commit();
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
}
