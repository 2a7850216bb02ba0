/*
 * A ViewPager that adds no behaviour of its own and is built through the constructor used by
 * layout inflation.
 */
package com.melbevik.jxtt.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页、视频页的 ViewPager；setOffscreenPageLimit(0) 时保留 ViewPager 允许的最少相邻页(1)
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
