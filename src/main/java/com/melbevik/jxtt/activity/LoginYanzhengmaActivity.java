/*
 * Signs a user in with phone number and SMS code. Tapping the code label calls getAuthentication,
 * which posts the number with operation "login" to user/sendSmsRegcode. At the same time it starts
 * a background thread that sends one message per second to handler, and handler counts the label
 * down and re-enables it at 0. The login button posts type "1", mobile and checkcode to
 * user/userLogin. On recode 400 the user id becomes the JPush alias, the profile is written to the
 * same "user" preference keys that LoginActivity uses, and the navigation list is loaded into
 * TitleDao before the screen finishes.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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

import cn.jpush.android.api.JPushInterface;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.LogInBean;
import com.melbevik.jxtt.bean.TitleBean;
import com.melbevik.jxtt.dao.TitleDao;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginYanzhengmaActivity extends Activity implements View.OnClickListener {
    private EditText tel_et;
    private EditText yanzhengma_et;
    private static final String TAG = LoginYanzhengmaActivity.class.getCanonicalName();
    private TextView yanzhengma_tv;
    private List<TitleBean.DataBean.Navigationbar1Bean> navigatDatas;
    private int user_id;
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status-bar setup matches LoginActivity. The second setSystemUiVisibility call
        // replaces the first, leaving LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR in effect.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_yanzhengma);
        setClickListener();
    }


    /**
     * Caches the phone field, the code field and the countdown label, and registers this activity
     * for the four clickable views. handler and onClick use these fields, so this must run after
     * setContentView.
     */
    private void setClickListener() {
        tel_et = (EditText) findViewById(R.id.yanzhengmadenglu_tel_et);
        yanzhengma_et = (EditText) findViewById(R.id.yanzhengmadenglu_yanzhengma_et);
        findViewById(R.id.login_yanzhengma_yanzhengmadenglu).setOnClickListener(this);

        findViewById(R.id.login_yanzhengma_lijizhuce).setOnClickListener(this);

        findViewById(R.id.yanzhengmadenglu_btn).setOnClickListener(this);

        yanzhengma_tv = (TextView) findViewById(R.id.yanzhengmadenglu_yanzhengma_tv);
        yanzhengma_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //账号密码登录
            case R.id.login_yanzhengma_yanzhengmadenglu:
                //密码登录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // Finishing here matches LoginActivity, which finishes itself when it opens this
                // screen, so only one login screen stays in the back stack.
                finish();
                break;
            //立即注册
            case R.id.login_yanzhengma_lijizhuce:
                Intent intent1 = new Intent(this, Register1Activity.class);
                startActivity(intent1);
                // Unlike the register button on the password screen, this one keeps the current
                // screen open underneath.
                break;
            //登录
            case R.id.yanzhengmadenglu_btn:
                String tel = tel_et.getText().toString();
                String yanzhengma = yanzhengma_et.getText().toString();
                logIn(tel, yanzhengma);
                break;
            //获取验证码
            case R.id.yanzhengmadenglu_yanzhengma_tv:
                //先获取手机号
                tel = tel_et.getText().toString();
                // With no phone number, the code label stays enabled and no countdown starts.
                if (tel.equals("") || tel == null) {
                    Toast.makeText(LoginYanzhengmaActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The label switches to a different colour while it is disabled. handler
                    // restores the default colour at 0.
                    yanzhengma_tv.setTextColor(ContextCompat.getColor(this, R.color.yanzhengma_yidian));
                    tel = tel_et.getText().toString();
                    //有了手机号，就获取验证码
                    getAuthentication(tel);

                    yanzhengma_tv.setEnabled(false);
                    // Sends 61 messages, with what going from 60 down to 0, one second apart while
                    // the screen lasts, so the button is re-enabled after about 61 seconds.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //60s
                            for (int i = 60; i >= 0 && !isDestroyed(); i--) {

                                // Each message carries only its what value, which is the number of
                                // seconds to show. The Handler was created on the main thread, so
                                // handleMessage can update the view.
                                handler.sendEmptyMessage(i);

                                try {
                                    // An interrupt is only printed, and the loop carries on with
                                    // the next second.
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

    //手机号登录
    private void logIn(String tel, String yanzhengma) {

        // If either field is empty, a toast is shown and no request is sent.
        if (tel == null || tel.equals("") || yanzhengma == null || yanzhengma.equals("")) {
            Toast.makeText(LoginYanzhengmaActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
        } else {
            String url = Contact.addressurl + "user/userLogin";
            RequestParams params = new RequestParams(url);
            // Type "1" with checkcode selects code login. The password screen sends type "2" with
            // password.
            params.addBodyParameter("type", "1");
            params.addBodyParameter("mobile", tel);
            params.addBodyParameter("checkcode", yanzhengma);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    LogInBean bean = JsonUtil.json2Bean(s, LogInBean.class);
                    // reinfo is shown for every reply, whether it reports success or failure.
                    Toast.makeText(LoginYanzhengmaActivity.this, bean.getReinfo(), Toast.LENGTH_SHORT).show();
                    if (bean.getRecode() == 400) {

                        // The alias is the decimal user id, so id 57 gives "57". LoginActivity
                        // sets the same alias, but passes it through its handler.
                        JPushInterface.setAlias(getApplicationContext(), 0, bean.getData().getId() + "");

                        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
                        SharedPreferences.Editor edit = user.edit();
                        // These are the same keys and types that LoginActivity writes, so screens
                        // reading "user" work the same way after either login.
                        edit.putString("user_id", bean.getData().getId() + "");
                        edit.putString("username", bean.getData().getUsername());
                        edit.putInt("industry_id", bean.getData().getIndustry_id());
                        // Empty optional fields are written as "", so values from a previous
                        // account are overwritten.
                        if (bean.getData().getReal_name() != null && !"".equals(bean.getData().getReal_name())) {
                            edit.putString("realname", bean.getData().getReal_name());
                        } else {
                            edit.putString("realname", "");
                        }
                        if (bean.getData().getMobile() != null && !"".equals(bean.getData().getMobile())) {
                            edit.putString("mobile", bean.getData().getMobile());
                        } else {
                            edit.putString("mobile", "");
                        }
                        if (bean.getData().getEmail() != null && !"".equals(bean.getData().getEmail())) {
                            edit.putString("email", bean.getData().getEmail());
                        } else {
                            edit.putString("email", "");
                        }
                        if (bean.getData().getHeader_img() != null && !"".equals(bean.getData().getHeader_img())) {
                            edit.putString("header_img", bean.getData().getHeader_img());
                        } else {
                            edit.putString("header_img", "");
                        }
                        // commit writes synchronously, so the stored profile is complete before
                        // the navigation fetch starts and the screen closes.
                        edit.commit();

                        getTitleWeb(bean.getData().getId() + "");

                        // The screen closes without waiting for the navigation reply.
                        finish();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // A failed login is only logged. The user sees no toast here.
                    Log.e(TAG, "onError=======" + throwable);
                }

                @Override
                public void onCancelled(CancelledException e) {
                    Log.e(TAG, "onCancelled=======" + e);
                }

                @Override
                public void onFinished() {
                    Log.e(TAG, "onFinished=======");
                }
            });
        }
    }

    //获取正常标题的集体数据
    private void getTitleWeb(String user_id) {
        String url = Contact.addressurl + "index/getNavigationBar";
        RequestParams params = new RequestParams(url);

        // The id comes from an int, so it is never empty, and user_id is always sent.
        if (user_id.equals("") || user_id == null) {
        } else {
            params.addBodyParameter("user_id", user_id);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                TitleBean titleBean = JsonUtil.json2Bean(s, TitleBean.class);

                navigatDatas = titleBean.getData().getNavigationbar1();
                // The table is cleared first so it ends up holding exactly the server's entries.
                // An empty list clears it completely.
                TitleDao.deleteAll();
                for (int i = 0; i < navigatDatas.size(); i++) {
                    TitleDao.insert(navigatDatas.get(i).getName(), navigatDatas.get(i).getId());
                }
            }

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

    //获取验证码
    private void getAuthentication(String tel) {

        if (tel == null || tel.equals("")) {
            Toast.makeText(LoginYanzhengmaActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
        } else {
            String url = Contact.addressurl + "user/sendSmsRegcode";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("mobile", tel);
            // operation "login" is sent with the number, so this request differs from one made
            // with another operation value.
            params.addBodyParameter("operation", "login");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e(TAG, s);
                    try {
                        // Only reinfo is read from the reply. If the reply is not JSON or has no
                        // reinfo, the exception is printed and no toast appears.
                        JSONObject jsonObject = new JSONObject(s);
                        Toast.makeText(LoginYanzhengmaActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // A failed request is only logged, and the countdown already started keeps the
                    // label disabled until it reaches 0.
                    Log.e(TAG, "onError=======" + throwable);
                }

                @Override
                public void onCancelled(CancelledException e) {
                    Log.e(TAG, "onCancelled=======" + e);
                }

                @Override
                public void onFinished() {
                    Log.e(TAG, "onFinished=======");
                }
            });
        }
    }

    //倒计时显示，结束后恢复获取验证码按钮
    private Handler handler = new Handler() {
        // Runs once for each countdown message, so the label steps from "60s" down to "1s", one
        // step per second.
        @Override
        public void handleMessage(Message msg) {

            // The label is the seconds left: what 60 shows "60s" and what 1 shows "1s". At what 0
            // the "0s" text is replaced straight away.
            yanzhengma_tv.setText(msg.what + "s");

            if (msg.what == 0) {
                // Reaching 0 enables the label again, restores its text and switches it back to
                // the default colour, so another code can be requested.
                yanzhengma_tv.setEnabled(true);
                yanzhengma_tv.setText("获取验证码");
                yanzhengma_tv.setTextColor(ContextCompat.getColor(LoginYanzhengmaActivity.this, R.color.yanzhengma_moren));
            }

        }
    };

}
