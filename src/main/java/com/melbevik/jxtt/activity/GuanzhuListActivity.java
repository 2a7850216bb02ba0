/*
 * Shows one of two list fragments in a single container, chosen by a tab group. The "item" extra
 * picks the starting tab, and every later tab change goes through the same setDefaultFragment
 * path. onCreate sets up the status bar, reads the extra, then wires the tabs and the back
 * control. Each switch builds a fresh fragment and replaces whatever the container held, so no
 * fragment state carries over between switches.
 */
package com.melbevik.jxtt.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.fragment.FensiListFragment;
import com.melbevik.jxtt.fragment.GuanzhuListFragment;

public class GuanzhuListActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = GuanzhuListActivity.class.getSimpleName();
    private RadioGroup controller;
    private FragmentManager fm;
    private Fragment fragment = null;
    private FragmentTransaction transaction;
    private int item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later, the content is drawn under a transparent status bar. The second
        // setSystemUiVisibility call replaces the first flag set: it drops LAYOUT_STABLE and asks
        // for light-status-bar styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzhu_list);

        // -1 comes back when the caller passes no "item" extra; setDefaultFragment only has cases
        // for 0 and 1.
        item = getIntent().getIntExtra("item", -1);

        initView();

        initClick();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        controller = (RadioGroup) findViewById(R.id.guanzhu_list_controller);
        // The listener is attached before the first fragment is shown. setDefaultFragment only
        // calls setSelected on the child views and never checks a radio button, so it does not
        // trigger onCheckedChanged itself.
        controller.setOnCheckedChangeListener(this);

        //第一步：获取管理器
        fm = getSupportFragmentManager();
        //第二步：开启一个事务
        setDefaultFragment(item);
    }

    /**
     * Clears the selected state on every tab, marks the child at index item, and puts the matching
     * fragment into the container. The index must match both the RadioGroup's child order and
     * onCheckedChanged: 0 is the first child, 1 the second.
     */
    private void setDefaultFragment(int item) {
        FragmentManager fm = getSupportFragmentManager();
        //开启一个事务
        FragmentTransaction tran = fm.beginTransaction();
        // Resetting all children first leaves exactly one tab marked after each switch, as long as
        // item is 0 or 1.
        for (int i = 0; i < controller.getChildCount(); i++) {
            controller.getChildAt(i).setSelected(false);
        }
        //第三步：代码要执行的操作
        switch (item) {
            //关注
            case 0:
                controller.getChildAt(0).setSelected(true);
                fragment = new GuanzhuListFragment();
                break;
            //粉丝
            case 1:
                controller.getChildAt(1).setSelected(true);
                fragment = new FensiListFragment();
                break;
        }
        //用fragment替换一个布局（它原本有内容的）第一个参数是一个资源ID,表示要替换的，第二个为fragment参数，表示要加载/替换的
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes any fragment already in the container before adding the new one, so
        // switching back and forth creates a new instance each time.
        transaction.replace(R.id.guanzhu_list_fl, fragment);
        //提交事务
        transaction.commit();
    }

    /**
     * 点击事件初始化
     */
    private void initClick() {
        findViewById(R.id.guanzhu_list_back_ll).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button id to a tab index, first button to 0 and second to 1; any other
        // id is ignored.
        switch (checkedId) {
            case R.id.guanzhu_list_controller_one:
                setDefaultFragment(0);
                break;
            case R.id.guanzhu_list_controller_two:
                setDefaultFragment(1);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guanzhu_list_back_ll:
                finish();
                break;
        }
    }


}
