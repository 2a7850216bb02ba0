/*
 * Runs a registration screen that collects a phone number, an SMS code, a password and an industry
 * picked on another screen. Tapping the code label posts an SMS request and starts a 60-second
 * countdown: a background thread sends one message per second to the main-thread handler, which
 * updates the label and re-enables it at zero. Submitting posts the form to the user/userRegister
 * endpoint. When the reply's recode is 400, the code stores the returned user in the "user"
 * SharedPreferences, sets the JPush alias to the user id and closes. A successful result from the
 * account-claim screen closes this screen and opens login.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Context;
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
import com.melbevik.jxtt.app.MyApplication;
import com.melbevik.jxtt.bean.RegistBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Register1Activity extends Activity implements View.OnClickListener {

    private TextView yanzhengma_tv;
    private static final String TAG = Register1Activity.class.getCanonicalName();
    private EditText tel_et;
    private EditText yanzhengma_et;
    private EditText mima_et;
    /**
     * The two request codes let onActivityResult tell the account-claim result apart from the
     * industry-picker result.
     */
    private static final int REQUEST_CODE = 0;
    private static final int REQUEST_CODE_INDUSTRY = 1;
    private TextView industry_tv;
    /**
     * Stays 0 until the industry picker returns a value, and zhuce requires a value above 0, so
     * registration is blocked until an industry is chosen.
     */
    private int industry_id;//行业
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The second setSystemUiVisibility call replaces the flags set by the first, so the flags
        // left in effect are LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 清除半透明状态栏标志位
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 允许绘制状态栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为全透明
            window.setStatusBarColor(Color.TRANSPARENT);
            // 设置状态栏字体为深色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        initView();
        // setClickListener assigns yanzhengma_tv, which the handler and the countdown branch
        // dereference, so it must run before any click can arrive.
        setClickListener();
    }

    private void initView() {
        findViewById(R.id.register_goto_login_ll).setOnClickListener(this);
        findViewById(R.id.register_industry).setOnClickListener(this);
        findViewById(R.id.register_agree_tv2).setOnClickListener(this);

        tel_et = (EditText) findViewById(R.id.register_tel_et);
        yanzhengma_et = (EditText) findViewById(R.id.register_yanzhengma_et);
        mima_et = (EditText) findViewById(R.id.register_mima_et);
        industry_tv = (TextView) findViewById(R.id.register_industry_tv);

        // Zero means no industry has been chosen yet.
        industry_id = 0;
    }

    private void setClickListener() {
        findViewById(R.id.register_btn).setOnClickListener(this);
        yanzhengma_tv = (TextView) findViewById(R.id.register_yanzhengma_tv);
        yanzhengma_tv.setOnClickListener(this);
        findViewById(R.id.register_no_ll).setOnClickListener(this);
        findViewById(R.id.register_renling_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_agree_tv2://用户协议
                Intent intent0 = new Intent(this, WebViewActivity.class);
                intent0.putExtra("type", "yonghuxieyi");
                startActivity(intent0);
                break;
            case R.id.register_no_ll:
                finish();
                break;
            case R.id.register_renling_tv://账号认领
                Intent intent1 = new Intent(this, ZhanghaorenlingActivity.class);
                // Started for a result so that onActivityResult can close this screen when the
                // claim succeeds.
                startActivityForResult(intent1, REQUEST_CODE);
                break;

            case R.id.register_industry://行业
                Intent intent3 = new Intent(this, XingqubiaoqianActivity.class);
                // The picker is expected to return "industry_id" and "title" extras, which
                // onActivityResult reads.
                startActivityForResult(intent3, REQUEST_CODE_INDUSTRY);
                break;

            case R.id.register_yanzhengma_tv:
                String tel = tel_et.getText().toString();
                if (tel.equals("") || tel == null) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The greyed colour and the disabled state are both reset by the handler when
                    // the countdown reaches 0.
                    yanzhengma_tv.setTextColor(ContextCompat.getColor(this, R.color.yanzhengma_yidian));
                    tel = tel_et.getText().toString();
                    // The request is asynchronous, so the countdown starts whether or not the
                    // server accepts the number.
                    getAuthentication(tel);
                    // Disabling the label stops a second SMS request and a second countdown thread
                    // during the 60 seconds.
                    yanzhengma_tv.setEnabled(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Sends 61 messages, from 60 down to 0, with one second between them,
                            // so message 0 re-enables the label after about 60 seconds. The loop
                            // stops early once the activity is destroyed, so messages do not keep
                            // reaching a dead screen.
                            for (int i = 60; i >= 0 && !isDestroyed(); i--) {
                                Register1Activity.this.handler.sendEmptyMessage(i);
                                try {
                                    // An interrupt is only printed and the loop goes on, so the
                                    // countdown is not cut short.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }

                break;

            case R.id.register_goto_login_ll:
                Intent intent = new Intent(Register1Activity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing after starting login keeps this screen out of the back stack.
                finish();
                break;
            case R.id.register_btn:
                String tel1 = tel_et.getText().toString();
                String mima = mima_et.getText().toString();
                String yanzhengma = yanzhengma_et.getText().toString();
                // Values are passed raw; zhuce does all the checks.
                zhuce(tel1, mima, yanzhengma);
                break;
        }
    }

    /**
     * This Handler is built with the activity on the main thread, so handleMessage runs on the UI
     * thread. That lets the background countdown change the TextView. The label shows the seconds
     * left: message 60 shows "60s" and message 1 shows "1s". Message 0 briefly shows "0s", which
     * the reset text replaces at once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            yanzhengma_tv.setText(msg.what + "s");
            if (msg.what == 0) {
                yanzhengma_tv.setEnabled(true);
                yanzhengma_tv.setText("获取验证码");
                yanzhengma_tv.setTextColor(ContextCompat.getColor(Register1Activity.this, R.color.yanzhengma_moren));
            }
        }
    };

    private void back() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful account claim closes this screen and opens login instead.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (requestCode == REQUEST_CODE_INDUSTRY && resultCode == RESULT_OK) {
            // A missing extra gives -1, which fails the industry_id > 0 check in zhuce just as 0
            // does.
            industry_id = data.getIntExtra("industry_id", -1);
            title = data.getStringExtra("title");
            // The chosen title is shown only; zhuce sends industry_id, not the title.
            industry_tv.setText(title);
        }
    }

    /**
     * 注册
     */
    private void zhuce(String tel, String mima, String yanzhengma) {
        // Every field must be non-empty and an industry chosen; otherwise only the toast below is
        // shown and no request is made.
        if (tel != null && !tel.equals("") && yanzhengma != null
                && !yanzhengma.equals("") && !mima.equals("")
                && mima != null && industry_id > 0) {
            String url = Contact.addressurl + "user/userRegister";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("mobile", tel);
            params.addBodyParameter("password", mima);
            params.addBodyParameter("regcode", yanzhengma);
            // Sent as a decimal string, for example industry_id 3 becomes "3".
            params.addBodyParameter("industry_id", industry_id+"");//行业类别
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e(TAG, s);
                    try {
                        JSONObject j = new JSONObject(s);
                        // The server's reinfo text is shown for every reply, whether or not the
                        // recode is 400.
                        Toast.makeText(Register1Activity.this, j.getString("reinfo"), Toast.LENGTH_SHORT).show();
                        // Only recode 400 leads to storing the user and closing; any other code
                        // leaves the form open for another try.
                        if (j.getInt("recode") == 400) {
                            RegistBean registBean = JsonUtil.json2Bean(s, RegistBean.class);
                            // The alias is the numeric user id as a string, so the same value is
                            // used for push targeting and for "user_id" below.
                            JPushInterface.setAlias(MyApplication.getContext(), 0, registBean.getData().getId() + "");
                            // Shangchuanziliao2Activity later reads "user_id" from this same
                            // "user" file.
                            SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("user_id", registBean.getData().getId() + "");
                            editor.putString("username", registBean.getData().getUsername());
                            editor.putInt("industry_id", registBean.getData().getIndustry_id());
                            // Each optional profile field is stored as "" when it is null or
                            // empty, so later readers see an empty string instead of a null.
                            if (registBean.getData().getReal_name() != null && !"".equals(registBean.getData().getReal_name())) {
                                editor.putString("realname", registBean.getData().getReal_name());
                            } else {
                                editor.putString("realname", "");
                            }
                            if (registBean.getData().getMobile() != null && !"".equals(registBean.getData().getMobile())) {
                                editor.putString("mobile", registBean.getData().getMobile());
                            } else {
                                editor.putString("mobile", "");
                            }
                            if (registBean.getData().getEmail() != null && !"".equals(registBean.getData().getEmail())) {
                                editor.putString("email", registBean.getData().getEmail());
                            } else {
                                editor.putString("email", "");
                            }
                            if (registBean.getData().getHeader_img() != null && !"".equals(registBean.getData().getHeader_img())) {
                                editor.putString("header_img", registBean.getData().getHeader_img());
                            } else {
                                editor.putString("header_img", "");
                            }
                            if (registBean.getData().getHeader_img() != null && !"".equals(registBean.getData().getHeader_img())) {
                                editor.putString("header_img", registBean.getData().getHeader_img());
                            } else {
                                editor.putString("header_img", "");
                            }
                            // commit writes synchronously, so the stored user is on disk before
                            // the screen closes.
                            editor.commit();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Network failures are only logged; the user sees no message.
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
        } else {
            Toast.makeText(this, "信息不能为空", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts the phone number with operation "register" to user/sendSmsRegcode and shows the
     * server's reinfo text.
     */
    private void getAuthentication(String tel) {
        if (tel != null && !tel.equals("")) {

            String url = Contact.addressurl + "user/sendSmsRegcode";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("mobile", tel);
            params.addBodyParameter("operation", "register");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e(TAG, s);
                    try {
                        JSONObject j = new JSONObject(s);
                        // The reply is shown as a toast only; no field is stored.
                        Toast.makeText(Register1Activity.this, j.getString("reinfo"), Toast.LENGTH_LONG).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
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
        } else {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
        }
    }

}
