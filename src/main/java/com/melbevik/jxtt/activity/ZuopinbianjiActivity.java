/*
 * Loads one work's text, lets it be edited and saved, or deletes the work, all through one post
 * helper. onCreate reads id and manage_type with -1 as the default and at once requests
 * works/getWork; the save and delete buttons reuse the same helper with another endpoint. Every
 * request carries user_id, id and manage_type. Content is added only when one is passed, so load
 * and delete send none.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * 作品编辑: one of the user's works (extras "id", and "manage_type" 1 manual, 2 article, 3 video).
 * Shows its text (a manual's title, a post's content) to edit and save, or deletes the work; either
 * ends with RESULT_OK so that the list reloads.
 */
public class ZuopinbianjiActivity extends Activity implements View.OnClickListener {

    private static final String TAG = ZuopinbianjiActivity.class.getSimpleName();
    private int id;
    private int manage_type;
    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuopinbianji);
        id = getIntent().getIntExtra("id", -1);
        // Passed through unchanged to the server; this screen does not branch on it.
        manage_type = getIntent().getIntExtra("manage_type", -1);
        et = (EditText) findViewById(R.id.zuopinbianji_et);
        findViewById(R.id.zuopinbianji_back_ll).setOnClickListener(this);
        findViewById(R.id.zuopinbianji_baocun_btn).setOnClickListener(this);
        findViewById(R.id.zuopinbianji_shanchu_btn).setOnClickListener(this);
        post("works/getWork", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuopinbianji_back_ll:
                finish();
                break;
            case R.id.zuopinbianji_baocun_btn:
                String content = et.getText().toString();
                // No trim, so text of only spaces counts as filled and is saved.
                if (content.equals("")) {
                    Toast.makeText(this, "资料不完整", Toast.LENGTH_SHORT).show();
                } else {
                    post("works/editWork", content);
                }
                break;
            case R.id.zuopinbianji_shanchu_btn:
                post("works/delWork", null);
                break;
        }
    }

    /** works/getWork fills the text; works/editWork and works/delWork end the screen on success. */
    private void post(final String ep, String content) {
        RequestParams params = new RequestParams(Contact.addressurl + ep);
        params.addBodyParameter("user_id", getSharedPreferences("user", MODE_PRIVATE).getString("user_id", ""));
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("manage_type", manage_type + "");
        if (content != null) {
            params.addBodyParameter("content", content);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                try {
                    JSONObject j = new JSONObject(s);
                    // The load branch returns before the toast, so opening the screen shows no
                    // message, and a non-400 load leaves the field empty.
                    if (ep.equals("works/getWork")) {
                        if (j.getInt("recode") == 400) {
                            et.setText(j.getJSONObject("data").getString("content"));
                        }
                        return;
                    }
                    // Save and delete show the server's reinfo whatever the code. Only 400 sets
                    // RESULT_OK and closes; otherwise the screen stays for another try.
                    Toast.makeText(ZuopinbianjiActivity.this, j.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (j.getInt("recode") == 400) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures pass silently for all three requests.
            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
