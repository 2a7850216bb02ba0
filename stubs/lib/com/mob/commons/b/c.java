// Stand-in for MobCommons' error reporter: logs what it is handed.
package com.mob.commons.b;

import android.util.Log;

public class c {

    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    public void a(Throwable t) {
        Log.w("MobCommons", "error", t);
    }
}
