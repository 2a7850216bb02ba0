/*
 * Shows a prompt whose text and confirm label depend on the "type" extra. Confirm opens the
 * matching screen, and both buttons close this one. Any type other than 1, including a missing
 * extra (-1), gets the storage-purchase text and target.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melbevik.jxtt.R;

/**
 * 发布作品前的判断: type 1 企业未认证(去认证), type 2 未购买存储空间(去购买)
 */
public class PanduanActivity extends Activity implements View.OnClickListener {
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panduan);
        type = getIntent().getIntExtra("type", -1);
        TextView tishi_tv = (TextView) findViewById(R.id.panduan_tishi_tv);
        TextView queding_tv = (TextView) findViewById(R.id.panduan_queding_tv);
        if (type == 1) {
            tishi_tv.setText("您的企业还未认证，认证后才能发布作品");
            queding_tv.setText("去认证");
        } else {
            tishi_tv.setText("您还没有购买存储空间，购买后才能发布作品");
            queding_tv.setText("去购买");
        }
        queding_tv.setOnClickListener(this);
        findViewById(R.id.panduan_quxiao_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.panduan_queding_tv:
                if (type == 1) {
                    //申请认证
                    startActivity(new Intent(this, ShenqingtiaojianActivity.class));
                } else {
                    //我的存储
                    startActivity(new Intent(this, WodecunchuActivity.class));
                }
                // Finishing after the start means leaving the target screen does not return to
                // this prompt.
                finish();
                break;
            case R.id.panduan_quxiao_tv:
                finish();
                break;
        }
    }
}
