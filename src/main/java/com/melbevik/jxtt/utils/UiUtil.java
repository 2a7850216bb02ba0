/*
 * Scales dp to pixels by the screen density, unrounded: 5 dp at density 2 gives 10.
 */
package com.melbevik.jxtt.utils;

import android.content.Context;

public class UiUtil {

    /**
     * dp 转 px
     */
    public static float dp2px(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
