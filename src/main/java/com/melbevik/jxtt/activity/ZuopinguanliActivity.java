/*
 * Hosts four fragment tabs switched by a RadioGroup. Each check change clears the selected state
 * on every child of the group, marks the matching child, and replaces the contents of
 * zuopinguanli_list_fl with a newly created fragment. fm has to be assigned before the first
 * setDefaultFragment call, because the transaction is begun on it. The back row simply finishes
 * the activity.
 */
package com.melbevik.jxtt.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.fragment.ZuopinguanliShipinFragment;
import com.melbevik.jxtt.fragment.ZuopinguanliShouceFragment;
import com.melbevik.jxtt.fragment.ZuopinguanliShujuFragment;
import com.melbevik.jxtt.fragment.ZuopinguanliZixunFragment;

public class ZuopinguanliActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = ZuopinguanliActivity.class.getSimpleName();
    private RadioGroup controller;
    /**
     * Holds the fragment created by the latest tab switch.
     */
    private Fragment fragment = null;
    private FragmentManager fm;
    private int item;
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same status bar setup as the other activity: transparent, drawn behind, and light status
        // bar flags last.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个flag才能调用setStatusBarColor来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuopinguanli);

        initView();
        initClick();
    }

    private void initView() {
        controller = (RadioGroup) findViewById(R.id.zuopinguanli_list_controller);
        controller.setOnCheckedChangeListener(this);
        // Assigned before setDefaultFragment(0), which builds its transaction from fm.
        fm = getSupportFragmentManager();
        // Opens on the first tab. This sets the child view's selected state, not the RadioGroup's
        // checked button.
        setDefaultFragment(0);
    }

    /**
     * Maps index 0 to 3 onto one fragment class and one child of the group. An index outside that
     * range leaves fragment pointing at its previous instance, which is then put back.
     */
    private void setDefaultFragment(int item) {
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction();
        // Clears every child first, so exactly one child is selected for indexes 0 to 3.
        for (int i = 0; i < controller.getChildCount(); i++) {
            controller.getChildAt(i).setSelected(false);
        }
        switch (item) {
            case 0:
                controller.getChildAt(0).setSelected(true);
                fragment = new ZuopinguanliShouceFragment();
                break;
            case 1:
                controller.getChildAt(1).setSelected(true);
                fragment = new ZuopinguanliZixunFragment();
                break;
            case 2:
                controller.getChildAt(2).setSelected(true);
                fragment = new ZuopinguanliShipinFragment();
                break;
            case 3:
                controller.getChildAt(3).setSelected(true);
                fragment = new ZuopinguanliShujuFragment();
                break;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment the container holds. Because each switch creates a new
        // instance, a tab's fragment state is not kept when you leave it and come back.
        transaction.replace(R.id.zuopinguanli_list_fl, fragment);
        // commit schedules the transaction, so the new fragment is attached later on the main
        // thread rather than inside this call.
        transaction.commit();
    }

    private void initClick() {
        findViewById(R.id.zuopinguanli_list_back_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuopinguanli_list_back_ll:
                this.finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        for (int i = 0; i < controller.getChildCount(); i++) {
            controller.getChildAt(i).setSelected(false);
        }
        switch (checkedId) {
            case R.id.zuopinguanli_list_controller_one:
                controller.getChildAt(0).setSelected(true);
                setDefaultFragment(0);
                break;
            case R.id.zuopinguanli_list_controller_two:
                controller.getChildAt(1).setSelected(true);
                setDefaultFragment(1);
                break;
            case R.id.zuopinguanli_list_controller_three:
                controller.getChildAt(2).setSelected(true);
                setDefaultFragment(2);
                break;
            case R.id.zuopinguanli_list_controller_four:
                controller.getChildAt(3).setSelected(true);
                setDefaultFragment(3);
                break;
        }
    }
}
