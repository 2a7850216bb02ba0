/*
 * Signs a user in with phone number and password. The login button passes both fields to logIn,
 * which posts them with type "2" to user/userLogin. Only a reply whose recode is 400 continues:
 * the user id goes to the handler to become the JPush alias, the profile is written to the "user"
 * SharedPreferences, getTitleWeb replaces TitleDao's rows with the server's navigation list, and
 * the screen finishes. The other buttons open the forgot-password, code-login or register screens,
 * or just close this one.
 */
package com.melbevik.jxtt.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.LogInBean;
import com.melbevik.jxtt.bean.TitleBean;
import com.melbevik.jxtt.dao.TitleDao;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getCanonicalName();

    private EditText login_tel_et;
    private EditText login_mima_et;
    private String user;
    private String password;
    private List<TitleBean.DataBean.Navigationbar1Bean> navigatDatas;
    private int user_id;
    private static final int MSG_SET_ALIAS = 1001;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later the status bar is made transparent and the layout is drawn under
        // it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // setSystemUiVisibility replaces the flags rather than adding to them, so the set in
            // effect is LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        // The window flags are set before super.onCreate and setContentView, so they already apply
        // when the layout is first drawn.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This must run after setContentView, since findViewById only finds views once the layout
        // is inflated.
        setClickListener();
    }

    /**
     * Makes this activity the click handler for five views and caches the two input fields that
     * onClick reads.
     */
    private void setClickListener() {
        findViewById(R.id.login_mima_tv).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_yanzhengmadenglu).setOnClickListener(this);
        findViewById(R.id.login_lijizhuce).setOnClickListener(this);
        findViewById(R.id.login_zhijieliulan_tv).setOnClickListener(this);
        login_tel_et = (EditText) findViewById(R.id.login_tel_et);
        login_mima_et = (EditText) findViewById(R.id.login_mima_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //登录
            case R.id.login_btn:
                user = login_tel_et.getText().toString();
                password = login_mima_et.getText().toString();
                logIn(user, password);
                break;
            //忘记密码
            case R.id.login_mima_tv:
                Intent intent = new Intent(this, ForgetPassWordActivity.class);
                startActivity(intent);
                break;
            //验证码登录
            case R.id.login_yanzhengmadenglu:
                Intent intent1 = new Intent(this, LoginYanzhengmaActivity.class);
                startActivity(intent1);
                // This screen is closed because the code-login screen comes back by starting a new
                // LoginActivity and finishing itself.
                finish();
                break;
            //立即注册
            case R.id.login_lijizhuce:
                Intent intent2 = new Intent(this, Register1Activity.class);
                startActivity(intent2);
                finish();
                break;
            //直接浏览
            case R.id.login_zhijieliulan_tv:
                // Closes the screen without signing in, so nothing is written to preferences.
                finish();
                break;
        }
    }


    //手机号登录
    private void logIn(String user, String pwd) {

        // Empty input shows a toast and sends no request.
        if (user.equals("") || user == null || pwd.equals("") || pwd == null) {
            Toast.makeText(LoginActivity.this, "用户名或密码不能为空...", Toast.LENGTH_LONG).show();
        } else {
            String url = Contact.addressurl + "user/userLogin";
            RequestParams params = new RequestParams(url);
            // Type "2" marks a password login. The code-login screen posts type "1" with checkcode
            // in place of password.
            params.addBodyParameter("type", "2");
            params.addBodyParameter("mobile", user);
            params.addBodyParameter("password", pwd);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e(TAG, s);
                    LogInBean bean = JsonUtil.json2Bean(s, LogInBean.class);
                    // The server's reinfo text is shown for every reply, so failure messages reach
                    // the user too.
                    Toast.makeText(LoginActivity.this, bean.getReinfo(), Toast.LENGTH_SHORT).show();
                    // 400 is the only recode treated as success. Any other value leaves
                    // preferences untouched and keeps the screen open.
                    if (bean.getRecode() == 400) {
                        Message message = new Message();
                        message.what = MSG_SET_ALIAS;
                        // arg1 carries the numeric user id, and the handler turns it into the
                        // alias string. For id 57 the alias is "57".
                        message.arg1 = bean.getData().getId();
                        handler.sendMessage(message);
                        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
                        SharedPreferences.Editor edit = user.edit();
                        // user_id is stored as a string, for example 57 becomes "57", while
                        // industry_id is stored as an int. Readers must use getString and getInt
                        // to match.
                        edit.putString("user_id", bean.getData().getId() + "");
                        edit.putString("username", bean.getData().getUsername());
                        edit.putInt("industry_id", bean.getData().getIndustry_id());
                        // A null or empty realname, mobile, email or header_img is stored as "",
                        // so every key ends up holding a value for the current account.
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
                        // commit writes synchronously, so the profile is saved before the
                        // navigation request starts and the activity finishes.
                        edit.commit();
                        // The request runs on its own. finish() does not wait for its reply.
                        getTitleWeb(bean.getData().getId() + "");
                        finish();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.e(TAG, "onError=======" + throwable);
                    // A network failure only shows a toast. Nothing is retried or stored.
                    Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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

        // An empty id sends the request without a user_id parameter. From logIn the id always
        // comes from an int, so it is never empty.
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
                // Deleting every row before inserting leaves the table matching the server list
                // exactly. An empty list leaves it empty.
                TitleDao.deleteAll();
                for (int i = 0; i < navigatDatas.size(); i++) {
                    // Each entry is stored as a name and id pair, in the order the server returns
                    // them.
                    TitleDao.insert(navigatDatas.get(i).getName(), navigatDatas.get(i).getId());
                }
            }

            // Failures are ignored, so the rows from the previous fetch stay in place.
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

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAlias(getApplicationContext(), 0, msg.arg1 + "");
                    break;

            }
        }
    };
}
