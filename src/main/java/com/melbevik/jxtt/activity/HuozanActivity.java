/*
 * Displays a company name and a count passed in by the caller as the "gongsi" and "huozan" extras,
 * and closes when either of two views is tapped. findView must run before initView, because
 * initView writes to the text views that findView looks up.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.jxtt.R;

public class HuozanActivity extends Activity implements View.OnClickListener {
    private static final String TAG = HuozanActivity.class.getSimpleName();
    private int huozan;
    private String gongsi;
    private TextView gongsimingcheng_tv;
    private TextView number_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        setContentView(R.layout.activity_huozan);

        Intent intent = getIntent();
        // The screen shows -1 when the caller omits the "huozan" extra.
        huozan = intent.getIntExtra("huozan", -1);
        // getStringExtra returns null when the caller omits the extra.
        gongsi = intent.getStringExtra("gongsi");

        findView();

        initView();
    }

    private void findView() {
        gongsimingcheng_tv = (TextView) findViewById(R.id.huozan_gongsimingcheng_tv);
        number_tv = (TextView) findViewById(R.id.huozan_number_tv);
    }

    private void initView() {
        gongsimingcheng_tv.setText(gongsi);
        // Concatenating with "" turns the int into text. Passing the int straight to setText would
        // treat it as a string resource id.
        number_tv.setText("" + huozan);

        findViewById(R.id.huozan_view1).setOnClickListener(HuozanActivity.this);
        findViewById(R.id.huozan_view2).setOnClickListener(HuozanActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Both registered views do the same thing: close the screen.
        switch (v.getId()) {
            case R.id.huozan_view1:
            case R.id.huozan_view2:
                finish();
                break;
        }
    }
}
