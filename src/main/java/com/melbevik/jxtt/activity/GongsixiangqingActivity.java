/*
 * Shows a company's detail screen with the avatar passed in the intent, a back button, and a radio
 * group that swaps an articles fragment and a videos fragment in one container. onCreate turns the
 * int "user_id" extra into a string once, and setFragment hands that string to every fragment as
 * its "user_id" argument. The articles tab is shown first, and each tab change builds a new
 * fragment.
 */
package com.melbevik.jxtt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.fragment.GongsizhuyeShipinFragment;
import com.melbevik.jxtt.fragment.GongsizhuyeZixunFragment;
import com.melbevik.jxtt.view.CircularImage;

/**
 * 公司(协会)详情: 头像, 资讯和视频两个标签
 */
public class GongsixiangqingActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongsixiangqing);
        // A missing extra becomes the string "-1", because the default -1 is appended to an empty
        // string.
        user_id = "" + getIntent().getIntExtra("user_id", -1);
        String header_img = getIntent().getStringExtra("header_img");
        // A null or empty URL skips Glide, so the avatar the layout already shows stays.
        if (header_img != null && !header_img.equals("")) {
            Glide.with(this).load(header_img).into((CircularImage) findViewById(R.id.gongsixiangqing_tou_iv));
        }
        findViewById(R.id.gongsixiangqing_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((RadioGroup) findViewById(R.id.gongsixiangqing_controller)).setOnCheckedChangeListener(this);
        setFragment(new GongsizhuyeZixunFragment());
    }

    private void setFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        // replace removes the previous tab's fragment, so going back to a tab builds a fresh
        // fragment that loads its data again.
        getSupportFragmentManager().beginTransaction().replace(R.id.gongsixiangqing_fl, fragment).commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Check ids other than the two tabs do nothing.
        switch (checkedId) {
            case R.id.gongsixiangqing_controller_one:
                setFragment(new GongsizhuyeZixunFragment());
                break;
            case R.id.gongsixiangqing_controller_two:
                setFragment(new GongsizhuyeShipinFragment());
                break;
        }
    }
}
