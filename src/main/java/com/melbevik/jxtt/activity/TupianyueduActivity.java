/*
 * Builds one TupianLiuLanFragment for each image path, passing the path under "image", and pages
 * through them in a ViewPager. The counter beside the title is set for the first page at start and
 * again on each page change.
 */
package com.melbevik.jxtt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.ViewPagerAdapter;
import com.melbevik.jxtt.fragment.TupianLiuLanFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture reader: the manual's pictures (extra "images") in a pager, one zoomable
 * TupianLiuLanFragment a page; "title" on top and the page number beside it.
 */
public class TupianyueduActivity extends FragmentActivity {

    private String[] images;
    private TextView page_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tupianyuedu);
        images = getIntent().getStringArrayExtra("images");
        // A missing extra becomes an empty array, so the loop builds no pages and the counter is
        // left empty instead of failing.
        if (images == null) {
            images = new String[0];
        }
        ((TextView) findViewById(R.id.tupianyuedu_title_tv)).setText(getIntent().getStringExtra("title"));
        page_tv = (TextView) findViewById(R.id.tupianyuedu_page_tv);
        findViewById(R.id.tupianyuedu_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        for (String image : images) {
            TupianLiuLanFragment fragment = new TupianLiuLanFragment();
            Bundle bundle = new Bundle();
            bundle.putString("image", image);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        ViewPager vp = (ViewPager) findViewById(R.id.tupianyuedu_vp);
        vp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // onPageSelected does not fire for the page shown first, so its label is set here by hand.
        showPage(0);
    }

    private void showPage(int position) {
        // Positions start at zero, so the third of five pictures shows 3/5.
        page_tv.setText(images.length == 0 ? "" : (position + 1) + "/" + images.length);
    }
}
