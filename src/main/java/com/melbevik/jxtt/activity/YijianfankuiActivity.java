/*
 * Collects feedback text and posts it with the stored user id. The submit button trims the text
 * and rejects an empty result with a prompt; otherwise tijiao sends it, and the answer's recode
 * decides whether the screen closes.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.utils.Contact;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Feedback: sends the text to my/feedback with the user's id and closes once it is kept.
 */
public class YijianfankuiActivity extends Activity implements View.OnClickListener {
    private EditText neirong_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijianfankui);
        neirong_et = (EditText) findViewById(R.id.yijianfankui_neirong_et);
        findViewById(R.id.yijianfankui_back_ll).setOnClickListener(this);
        findViewById(R.id.yijianfankui_tijiao_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yijianfankui_back_ll:
                finish();
                break;
            case R.id.yijianfankui_tijiao_btn://提交
                // Trimmed before the check, so text of only spaces counts as empty; the trimmed
                // text is what gets sent.
                String neirong = neirong_et.getText().toString().trim();
                if (neirong.equals("")) {
                    Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                tijiao(neirong);
                break;
        }
    }

    private void tijiao(String neirong) {
        RequestParams params = new RequestParams(Contact.addressurl + "my/feedback");
        // No login check is made here, so an empty user_id is sent when nobody is logged in.
        params.addBodyParameter("user_id", getSharedPreferences("user", MODE_PRIVATE).getString("user_id", ""));
        params.addBodyParameter("content", neirong);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject j = new JSONObject(s);
                    // The server's reinfo is shown for every parsed answer, success or not.
                    Toast.makeText(YijianfankuiActivity.this, j.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    // Only 400 closes the screen; on any other code the text stays in the field so
                    // it can be sent again.
                    if (j.getInt("recode") == 400) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure keeps the screen and its text as they are.
                Toast.makeText(YijianfankuiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
