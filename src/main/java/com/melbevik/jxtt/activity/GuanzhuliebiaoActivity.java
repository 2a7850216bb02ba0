/*
 * Hosts four list fragments in one container, switched by a four-button tab group, plus a back
 * control and a search control that opens GuanzhuliebiaosousuoActivity. The first tab's fragment
 * is shown on creation. Every tab change calls setDefaultFragment, which marks the tab and
 * replaces the container's content with a newly built fragment.
 */
package com.melbevik.jxtt.activity;

import android.content.Intent;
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
import com.melbevik.jxtt.fragment.DapaiqiyeFragment;
import com.melbevik.jxtt.fragment.FengyunrenwuFragment;
import com.melbevik.jxtt.fragment.GerentoutiaoFragment;
import com.melbevik.jxtt.fragment.QiyetoutiaoFragment;

public class GuanzhuliebiaoActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {
    private static final String TAG = GuanzhuliebiaoActivity.class.getSimpleName();
    private RadioGroup controller;
    private FragmentManager fm;
    private Fragment fragment = null;
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later, content is drawn under a transparent status bar. The second flag
        // set replaces the first and asks for light-status-bar styling.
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
        setContentView(R.layout.activity_guanzhuliebiao);

        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        findViewById(R.id.guanzhuliebiao_sousuo_ll).setOnClickListener(this);
        findViewById(R.id.guanzhuliebiao_back_ll).setOnClickListener(this);

        controller = (RadioGroup) findViewById(R.id.guanzhuliebiao_list_controller);
        // Attached before the default fragment is chosen. setDefaultFragment only toggles
        // setSelected on the children and never changes the checked button, so no callback fires
        // during setup.
        controller.setOnCheckedChangeListener(this);

        //第一步：获取管理器
        fm = getSupportFragmentManager();
        //第二步：开启一个事务
        setDefaultFragment(0);
    }

    /**
     * Indexes 0 to 3 map to the first through fourth children, and this order must match both the
     * RadioGroup layout and onCheckedChanged. An index outside 0..3 leaves every child unselected.
     */
    private void setDefaultFragment(int item) {
        FragmentManager fm = getSupportFragmentManager();
        //开启一个事务
        FragmentTransaction tran = fm.beginTransaction();
        for (int i = 0; i < controller.getChildCount(); i++) {
            controller.getChildAt(i).setSelected(false);
        }
        //第三步：代码要执行的操作
        switch (item) {
            case 0:
                controller.getChildAt(0).setSelected(true);
                fragment = new QiyetoutiaoFragment();
                break;
            case 1:
                controller.getChildAt(1).setSelected(true);
                fragment = new DapaiqiyeFragment();
                break;
            case 2:
                controller.getChildAt(2).setSelected(true);
                fragment = new GerentoutiaoFragment();
                break;
            case 3:
                controller.getChildAt(3).setSelected(true);
                fragment = new FengyunrenwuFragment();
                break;
        }
        //用fragment替换一个布局（它原本有内容的）第一个参数是一个资源ID,表示要替换的，第二个为fragment参数，表示要加载/替换的
        FragmentTransaction transaction = fm.beginTransaction();
        // Each call replaces the container's content with a new instance, so returning to a tab
        // rebuilds its fragment from scratch.
        transaction.replace(R.id.guanzhuliebiao_fl, fragment);
        //提交事务
        transaction.commit();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Translates the four button ids to indexes 0 to 3 in layout order.
        switch (checkedId) {
            case R.id.guanzhuliebiao_list_controller_one:
                setDefaultFragment(0);
                break;
            case R.id.guanzhuliebiao_list_controller_two:
                setDefaultFragment(1);
                break;
            case R.id.guanzhuliebiao_list_controller_three:
                setDefaultFragment(2);
                break;
            case R.id.guanzhuliebiao_list_controller_four:
                setDefaultFragment(3);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guanzhuliebiao_back_ll:
                finish();
                break;
            case R.id.guanzhuliebiao_sousuo_ll:
                // Search opens as a separate screen on top of this one, and this screen stays
                // underneath in the back stack.
                Intent intent = new Intent(GuanzhuliebiaoActivity.this, GuanzhuliebiaosousuoActivity.class);
                startActivity(intent);
                break;
        }
    }


}
