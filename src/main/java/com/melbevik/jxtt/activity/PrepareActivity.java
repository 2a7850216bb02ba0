/*
 * Plays the recorded file from "VIDEO_PATH" in a VideoView. The user can go back to the recording
 * screen, or upload the same file as a multipart post with the typed text and the stored user_id.
 * The publish button is disabled while the upload runs, and onFinished enables it again after
 * success, error or cancel. The screen closes only on recode 400.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.utils.Contact;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发布视频: plays back the clip just recorded (VIDEO_PATH) and publishes it with a text, or goes
 * back to record again.
 */
public class PrepareActivity extends Activity implements View.OnClickListener {
    private static final String TAG = PrepareActivity.class.getSimpleName();
    /**
     * Used both as the playback source and as the file that is uploaded.
     */
    private String path;
    private VideoView vv;
    private EditText et;
    private TextView fabu_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare);
        path = getIntent().getStringExtra("VIDEO_PATH");
        et = (EditText) findViewById(R.id.activity_prepare_et);
        fabu_tv = (TextView) findViewById(R.id.activity_prepare_fabu_tv);
        fabu_tv.setOnClickListener(this);
        findViewById(R.id.activity_prepare_chongpai_tv).setOnClickListener(this);
        vv = (VideoView) findViewById(R.id.activity_prepare_vv);
        vv.setVideoPath(path);
        // Plays once; no looping is set.
        vv.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_prepare_chongpai_tv:
                // Finishing after the start means backing out of the new recording does not return
                // to this old clip.
                startActivity(new Intent(this, PaisheshipinActivity.class));
                finish();
                break;
            case R.id.activity_prepare_fabu_tv:
                // Blocks repeat taps that would upload the same clip more than once.
                fabu_tv.setClickable(false);
                // The text is sent untrimmed, and an empty text is sent too.
                tijiao(et.getText().toString());
                break;
        }
    }

    private void tijiao(String con) {
        String user_id = getSharedPreferences("user", MODE_PRIVATE).getString("user_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "article/sendVideo");
        // Multipart is needed to send the video file as a body part next to the text fields.
        params.setMultipart(true);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("content", con);
        params.addBodyParameter("video", new File(path));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=======发布视频=====" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Toast.makeText(PrepareActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    // On any other code the screen stays open to retry, and the toast shows the
                    // server's reason.
                    if (jsonObject.getInt("recode") == 400) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel, so the button comes back in every
                // case.
                fabu_tv.setClickable(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player so it does not keep the clip open after the screen is gone.
        vv.stopPlayback();
    }
}
