package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melbevik.jxtt.R;

/**
 * Settings: the app's version, and logging out, which clears the "user" preferences and the push
 * alias so that the Mine tab shows the login link again.
 */
public class XitongshezhiActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xitongshezhi);
        findViewById(R.id.xitongshezhi_back_ll).setOnClickListener(this);
        findViewById(R.id.xitongshezhi_tuichu_btn).setOnClickListener(this);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.xitongshezhi_banben_tv)).setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xitongshezhi_back_ll:
                finish();
                break;
            case R.id.xitongshezhi_tuichu_btn://退出登录
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                if (sp.getString("user_id", "").equals("")) {
                    Toast.makeText(this, "您还未登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                sp.edit().clear().commit();
                // The same alias that MainActivity sets when nobody is logged in.
                JPushInterface.setAlias(getApplicationContext(), 0, "");
                Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
