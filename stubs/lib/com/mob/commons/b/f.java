// Stand-in for MobCommons' base of g: keeps the context and names the four values g serves.
package com.mob.commons.b;

import android.content.Context;

public abstract class f {

    protected Context a_3;

    public f(Context context) {
        a_3 = context;
    }

    public abstract String b();

    public abstract String e();

    public abstract String f();

    public abstract String g();
}
