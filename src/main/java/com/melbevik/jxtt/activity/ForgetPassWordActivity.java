/*
 * Resets a forgotten password with two server calls: one asks for an SMS code for the typed phone
 * number, the other sends phone, code and new password. Asking for a code also disables the code
 * button and starts a background thread that posts a countdown to the handler. The handler updates
 * the label on the main thread and re-enables the button at zero. A reset reply with recode 400
 * closes the screen.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.utils.Contact;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ForgetPassWordActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ForgetPassWordActivity.class.getCanonicalName();
    private EditText mima_et, yanzhengma_et, tel_et;
    private TextView yanzhengma_tv;
    /**
     * Read from the inputs on each click, not kept in step with typing.
     */
    private String code, mima, tel;
    /**
     * 倒计时的时间
     */
    private Handler handler = new Handler() { //可以更新UI
        @Override
        public void handleMessage(Message msg) {
            yanzhengma_tv.setText(msg.what + "s");
            // Zero ends the countdown: text and color return to the idle state and the button
            // works again.
            if (msg.what == 0) {
                yanzhengma_tv.setEnabled(true);
                yanzhengma_tv.setText("获取验证码");
                yanzhengma_tv.setTextColor(ContextCompat.getColor(ForgetPassWordActivity.this, R.color.yanzhengma_moren));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //去除系统状态栏下的windowContentOverlay
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//锁定根布局
            //设置沉浸式状态栏背景为透明色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏背景为透明色
            //设置窗口状态栏的文字颜色和图标颜色是否为深色
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//设置全屏
            );
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word);
        initView();
    }

    private void initView() {
        tel_et = (EditText) findViewById(R.id.forgetpassword_tel_et);
        yanzhengma_et = (EditText) findViewById(R.id.forgetpassword_yanzhengma_et);
        mima_et = (EditText) findViewById(R.id.forgetpassword_mima_et);
        findViewById(R.id.forgetpassword_btn).setOnClickListener(this);
        yanzhengma_tv = (TextView) findViewById(R.id.forgetpassword_yanzhengma_tv);
        yanzhengma_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //去设置新密码
            case R.id.forgetpassword_btn:
                tel = tel_et.getText().toString();
                code = yanzhengma_et.getText().toString();
                mima = mima_et.getText().toString();
                gotoSetPassWord(tel, code, mima);
                break;
            //获取验证码
            case R.id.forgetpassword_yanzhengma_tv:
                tel = tel_et.getText().toString();
                // The phone number only has to be non-empty; no format check is made.
                if (tel.equals("") || tel == null) {
                    Toast.makeText(ForgetPassWordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is greyed and disabled right after the request, so no new code
                    // can be asked for during the countdown.
                    yanzhengma_tv.setTextColor(ContextCompat.getColor(this, R.color.yanzhengma_yidian));
                    tel = tel_et.getText().toString();
                    getAnotation(tel);//获取验证码
                    yanzhengma_tv.setEnabled(false); //设置不可点击)
                    // The one-second sleeps run off the main thread; only the handler changes the
                    // views.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Sends 61 messages, 60 down to 0, one second apart, while the screen
                            // lasts. The label reaches its final state after about a minute.
                            for (int i = 60; i >= 0 && !isDestroyed(); i--) {
                                handler.sendEmptyMessage(i);//发送一个空消息减更新ui
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * 去设置新密码
     *
     * @param tel
     * @param code
     * @param pw
     */
    private void gotoSetPassWord(String tel, String code, String pw) {
        // Phone and code are required; the password is sent as typed, even when empty.
        if (tel != null && !tel.equals("") && code != null && !code.equals("")) {
            String gotosetpassword_url = Contact.addressurl + "user/forgetPassword";
            RequestParams params = new RequestParams(gotosetpassword_url);
            params.addBodyParameter("mobile", tel);
            params.addBodyParameter("checkcode", code);
            params.addBodyParameter("password", pw);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e(TAG,result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Toast.makeText(ForgetPassWordActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                        // recode 400 means the reset worked; any other code keeps the screen open
                        // with the server's reinfo shown.
                        if (jsonObject.getInt("recode") == 400) {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Failures are only logged, and the user sees no message.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    Log.e(TAG, "onError=======" + ex);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                    Log.e(TAG, "onCancelled=======" + cex);
                }

                @Override
                public void onFinished() {

                    Log.e(TAG, "onFinished=======");
                }
            });
        } else {
            Toast.makeText(ForgetPassWordActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取验证码
     */
    private void getAnotation(String tel) {

        if (tel != null && !tel.equals("")) {
            String url = Contact.addressurl + "user/sendSmsRegcode";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("mobile", tel);
            // The same endpoint takes an operation value; this screen sends "forget".
            params.addBodyParameter("operation", "forget");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e(TAG,result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Toast.makeText(ForgetPassWordActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    // A failed code request is only logged, but the countdown already running
                    // still keeps the button disabled until it ends.
                    Log.e(TAG, "onError=======" + ex);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                    Log.e(TAG, "onCancelled=======" + cex);
                }

                @Override
                public void onFinished() {

                    Log.e(TAG, "onFinished=======");
                }
            });
        } else {
            Toast.makeText(ForgetPassWordActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
        }
    }
}
