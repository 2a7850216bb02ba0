/*
 * Builds the storage screen from three independent requests and lets the user buy a storage good.
 * onCreate reads the user id once from the "user" preferences and sets up two lists; getDatas then
 * fires all three posts together. Their answers may arrive in any order, and each updates only its
 * own view. The shared post helper sends user_id and parses the answer once to check recode. Only
 * for 400 does it pass the raw string to the given OnAnswer, which parses it again into its bean.
 * A buy request answers with a toast of the server's reinfo and does not reload the lists.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.GoumaicunchuListAdapter;
import com.melbevik.jxtt.adapter.GoumaijiluListAdapter;
import com.melbevik.jxtt.bean.CunchuBean;
import com.melbevik.jxtt.bean.GoumaicunchuListBean;
import com.melbevik.jxtt.bean.GoumaijiluBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * My storage: the user's storage (my/userStore), the storage goods on sale (storage/goodsList)
 * and the user's purchase records (storage/buyRecord). A tap on a good asks the payment service
 * (storage/buyStorage) to buy it and shows its answer.
 */
public class WodecunchuActivity extends Activity implements View.OnClickListener {
    private static final String TAG = WodecunchuActivity.class.getSimpleName();
    /**
     * Empty when nobody is logged in; it is still sent as user_id in every request.
     */
    private String user_id;
    private TextView cunchu_tv;
    private GoumaicunchuListAdapter goumaiAdapter;
    private GoumaijiluListAdapter jiluAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodecunchu);
        user_id = getSharedPreferences("user", MODE_PRIVATE).getString("user_id", "");
        findViewById(R.id.wodecunchu_back_ll).setOnClickListener(this);
        cunchu_tv = (TextView) findViewById(R.id.wodecunchu_cunchu_tv);
        RecyclerView goumai_rv = (RecyclerView) findViewById(R.id.wodecunchu_goumai_rv);
        goumai_rv.setLayoutManager(new LinearLayoutManager(this));
        goumaiAdapter = new GoumaicunchuListAdapter(this);
        goumaiAdapter.setOnItemClickListener(new GoumaicunchuListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The good is taken from the adapter's current list by position, so this relies on
                // that list being the one last passed to setDatas.
                goumai(goumaiAdapter.getDatas().get(position).getId());
            }
        });
        goumai_rv.setAdapter(goumaiAdapter);
        RecyclerView jilu_rv = (RecyclerView) findViewById(R.id.wodecunchu_jilu_rv);
        jilu_rv.setLayoutManager(new LinearLayoutManager(this));
        jiluAdapter = new GoumaijiluListAdapter(this);
        // A tap marks the record read on screen.
        jiluAdapter.setOnItemClickListener(new GoumaijiluListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });
        jilu_rv.setAdapter(jiluAdapter);
        // Runs after both adapters exist, because the callbacks write into them.
        getDatas();
    }

    private void getDatas() {
        post("my/userStore", new OnAnswer() {
            public void run(String s) {
                int type = JsonUtil.json2Bean(s, CunchuBean.class).getData().getType();
                // Any positive type counts as opened; 0 or a negative value shows the not-opened
                // text.
                cunchu_tv.setText(type > 0 ? "已开通存储空间" : "暂未开通存储空间");
            }
        });
        post("storage/goodsList", new OnAnswer() {
            public void run(String s) {
                // The whole list is replaced and redrawn, and an empty data list clears it.
                goumaiAdapter.setDatas(JsonUtil.json2Bean(s, GoumaicunchuListBean.class).getData());
                goumaiAdapter.notifyDataSetChanged();
            }
        });
        post("storage/buyRecord", new OnAnswer() {
            public void run(String s) {
                jiluAdapter.setDatas(JsonUtil.json2Bean(s, GoumaijiluBean.class).getData());
                jiluAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Receives the raw answer body and is called only after post has seen recode 400.
     */
    private interface OnAnswer {
        void run(String s);
    }

    /**
     * Posts user_id to the endpoint and hands a recode-400 answer on.
     */
    private void post(String ep, final OnAnswer onOk) {
        RequestParams params = new RequestParams(Contact.addressurl + ep);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                try {
                    // A body that is not JSON or has no integer recode throws JSONException, which
                    // is printed while nothing on screen changes.
                    if (new JSONObject(s).getInt("recode") == 400) {
                        onOk.run(s);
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

            }
        });
    }

    private void goumai(int goods_id) {
        RequestParams params = new RequestParams(Contact.addressurl + "storage/buyStorage");
        params.addBodyParameter("user_id", user_id);
        // goods_id goes as a string, for example 12 becomes "12".
        params.addBodyParameter("goods_id", goods_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject j = new JSONObject(s);
                    // reinfo is shown whatever the recode, so both a success and a refusal are
                    // reported by the server's own text.
                    Toast.makeText(WodecunchuActivity.this, j.getString("reinfo"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(WodecunchuActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wodecunchu_back_ll:
                finish();
                break;
        }
    }
}
