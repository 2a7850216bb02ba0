// Stand-in for the JPush client: there is no push service; the alias is kept in the stand-in's own preferences file "jpush".
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static void init(Context context) {
        Log.i("JPush", "push stand-in: no push service to start");
    }

    /** Keeps the alias under "alias" in the preferences "jpush"; the sequence has no use here. */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
