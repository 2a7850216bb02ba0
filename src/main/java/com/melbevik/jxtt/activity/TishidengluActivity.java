package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melbevik.jxtt.R;

/**
 * "Please log in" prompt, opened with no extras wherever an action needs a logged-in user. Its button
 * opens the login screen and closes the prompt; cancel only closes it.
 */
public class TishidengluActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tishidenglu);
        findViewById(R.id.tishidenglu_denglu_btn).setOnClickListener(this);
        findViewById(R.id.tishidenglu_quxiao_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tishidenglu_denglu_btn://去登录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tishidenglu_quxiao_tv://取消
                finish();
                break;
        }
    }
}
