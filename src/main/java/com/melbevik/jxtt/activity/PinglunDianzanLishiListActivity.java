/*
 * Owns the edit flag bianji (0 normal, 1 editing) and keeps the toggle label in step with it.
 * setFragment copies the current flag into a new fragment's arguments. For any item other than 0
 * or 1, no fragment is added and the toggle is hidden.
 */
package com.melbevik.jxtt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.fragment.WodeDianzanFragment;
import com.melbevik.jxtt.fragment.WodePinglunFragment;

/**
 * My comments ("item" 0), my likes (1) or browsing history (2). The list fragment reads its edit
 * mode ("bianji") only when its view is made, so "编辑"/"完成" puts in a new fragment; after a
 * delete the fragment calls back with 0 and the toggle reads "编辑" again.
 */
public class PinglunDianzanLishiListActivity extends FragmentActivity implements View.OnClickListener,
        WodePinglunFragment.CallBackPingLunValue, WodeDianzanFragment.CallBackDianzanValue {
    private int item;
    /**
     * Starts at 0, so the first fragment opens in normal mode.
     */
    private int bianji;
    private TextView bianji_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun_dianzan_lishi_list);
        item = getIntent().getIntExtra("item", 0);
        TextView title_tv = (TextView) findViewById(R.id.pinglun_dianzan_lishi_title_tv);
        bianji_tv = (TextView) findViewById(R.id.pinglun_dianzan_lishi_bianji_tv);
        bianji_tv.setOnClickListener(this);
        findViewById(R.id.pinglun_dianzan_lishi_back_ll).setOnClickListener(this);
        if (item == 0) {
            title_tv.setText("我的评论");
        } else if (item == 1) {
            title_tv.setText("我的点赞");
        } else {
            // There is no history list: only the empty page.
            title_tv.setText("浏览历史");
            bianji_tv.setVisibility(View.GONE);
            findViewById(R.id.pinglun_dianzan_lishi_kong_tv).setVisibility(View.VISIBLE);
            return;
        }
        // Reached only for item 0 or 1.
        setFragment();
    }

    private void setFragment() {
        // Item 0 gives the comments fragment; item 1 gives the likes fragment.
        Fragment fragment = item == 0 ? new WodePinglunFragment() : new WodeDianzanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bianji", bianji);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.pinglun_dianzan_lishi_fl, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinglun_dianzan_lishi_back_ll:
                finish();
                break;
            case R.id.pinglun_dianzan_lishi_bianji_tv:
                // Flips the flag; e.g. 0 becomes 1, the label reads "完成" and a new fragment opens
                // in edit mode.
                bianji = bianji == 1 ? 0 : 1;
                bianji_tv.setText(bianji == 1 ? "完成" : "编辑");
                setFragment();
                break;
        }
    }

    @Override
    public void SendPingLunMessageValue(int bianji) {
        // Changes only the flag and label and leaves the current fragment in place; after a
        // reported 0, the next toggle tap gives 1.
        this.bianji = bianji;
        bianji_tv.setText("编辑");
    }

    @Override
    public void SendDianzanMessageValue(int bianji) {
        this.bianji = bianji;
        bianji_tv.setText("编辑");
    }
}
