/*
 * Shows whether the stored user holds certification and lets them apply under one industry.
 * onCreate reads user_id from the "user" preferences, then starts two independent requests. One
 * sets the status text and hides the apply button once the user is certified; the other fills the
 * industry list. Tapping an industry stores its id and shows its name. The apply button then leads
 * to the login prompt, a toast or the apply request, depending on login and choice.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.RenzhenghangyeAdapter;
import com.melbevik.jxtt.bean.RenzhengchaxunBean;
import com.melbevik.jxtt.bean.RenzhenghangyeBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Headline certification: the conditions, the user's state (user/authenticationStatus) and the
 * industries it can be applied for (user/authenticationIndustry). Applying for the chosen industry
 * (user/applyAuthentication) answers RESULT_OK, so the Mine tab rebuilds the main screen.
 */
public class ShenqingtiaojianActivity extends Activity implements View.OnClickListener, RenzhenghangyeAdapter.OnItemClickListener {
    private static final String TAG = ShenqingtiaojianActivity.class.getSimpleName();
    private String user_id;
    private TextView zhuangtai_tv, hangye_tv;
    private Button shenqing_btn;
    private RenzhenghangyeAdapter adapter;
    /**
     * Stays 0 until an industry is tapped, and the apply check reads 0 as no choice made.
     */
    private int industry_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenqingtiaojian);
        // An empty string when no user is stored; both the status request and the apply check use
        // this value.
        user_id = getSharedPreferences("user", MODE_PRIVATE).getString("user_id", "");
        zhuangtai_tv = (TextView) findViewById(R.id.shenqingtiaojian_zhuangtai_tv);
        hangye_tv = (TextView) findViewById(R.id.shenqingtiaojian_hangye_tv);
        shenqing_btn = (Button) findViewById(R.id.shenqingtiaojian_shenqing_btn);
        shenqing_btn.setOnClickListener(this);
        findViewById(R.id.shenqingtiaojian_back_ll).setOnClickListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.shenqingtiaojian_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RenzhenghangyeAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
        // The two requests run independently and update different views, so the order in which
        // they complete does not matter.
        getZhuangtai();
        getHangye();
    }

    private void getZhuangtai() {
        RequestParams params = new RequestParams(Contact.addressurl + "user/authenticationStatus");
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                RenzhengchaxunBean bean = JsonUtil.json2Bean(result, RenzhengchaxunBean.class);
                // company_state 1 means certified, and the apply button is removed so no further
                // application can start here. Any other value shows 未认证 and leaves the button
                // visible.
                if (bean.getData().getCompany_state() == 1) {
                    zhuangtai_tv.setText("已认证");
                    shenqing_btn.setVisibility(View.GONE);
                } else {
                    zhuangtai_tv.setText("未认证");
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

            }
        });
    }

    /**
     * No parameters are sent: the industry list is requested without a user_id.
     */
    private void getHangye() {
        RequestParams params = new RequestParams(Contact.addressurl + "user/authenticationIndustry");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // There is no recode check here; the adapter takes whatever data the response
                // carries.
                RenzhenghangyeBean bean = JsonUtil.json2Bean(result, RenzhenghangyeBean.class);
                adapter.setDatas(bean.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Indexes the adapter's current list, so position refers to the data last set by
        // getHangye.
        industry_id = adapter.getDatas().get(position).getId();
        hangye_tv.setText(adapter.getDatas().get(position).getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shenqingtiaojian_back_ll:
                finish();
                break;
            case R.id.shenqingtiaojian_shenqing_btn://申请认证
                // Login is checked before the industry choice, so a logged-out user goes to the
                // prompt even if nothing is chosen.
                if (user_id.equals("")) {
                    startActivity(new Intent(this, TishidengluActivity.class));
                } else if (industry_id == 0) {
                    Toast.makeText(this, "请选择行业", Toast.LENGTH_SHORT).show();
                } else {
                    shenqing();
                }
                break;
        }
    }

    private void shenqing() {
        RequestParams params = new RequestParams(Contact.addressurl + "user/applyAuthentication");
        params.addBodyParameter("user_id", user_id);
        // The id is sent as text; industry 5 posts "5".
        params.addBodyParameter("industry_id", industry_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject j = new JSONObject(result);
                    Toast.makeText(ShenqingtiaojianActivity.this, j.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    // The reinfo toast appears for any recode, but only 400 closes the screen, so
                    // a refused application leaves the user here to try again.
                    if (j.getInt("recode") == 400) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only transport failures get this fixed message; server refusals arrive through
                // onSuccess with their own reinfo.
                Toast.makeText(ShenqingtiaojianActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
