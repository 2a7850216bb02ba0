/*
 * Serves a fixed list of Fragment pages to a ViewPager in list order. Ids come from each
 * Fragment's identity rather than its position.
 */
package com.melbevik.jxtt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页、视频页的 Fragment 页面适配器
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list order is the page order; getCount reads its size on each call.
     */
    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 每个 Fragment 自己的 id：换新适配器(频道变更)时不会沿用旧页面
     */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each page's fragment by this id, so a new Fragment object at
        // the same position gets a different tag and is not replaced by the old fragment it
        // reattaches.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
