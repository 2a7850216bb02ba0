/*
 * Fetches the industry list from the server into a three-column grid, lets one entry be selected
 * and returns it to the caller. onCreate creates the adapter and sets this activity as its item
 * listener before getDatas posts, so the answer has an adapter to fill. Item taps only move the
 * selection stored in the adapter. The confirm button reads that selection back, refuses when
 * nothing is picked, and otherwise sets RESULT_OK with the chosen entry before finishing.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.XingqubiaoqianAdapter;
import com.melbevik.jxtt.bean.IndustryBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Industry (interest tag) picker for register and account claim: lists the industries of
 * industry/getLevel, one is tapped, and "确定" answers RESULT_OK with "industry_id" and "title".
 */
public class XingqubiaoqianActivity extends Activity implements View.OnClickListener, XingqubiaoqianAdapter.OnItemClickListener {
    private static final String TAG = XingqubiaoqianActivity.class.getSimpleName();
    private XingqubiaoqianAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingqubiaoqian);
        findViewById(R.id.xingqubiaoqian_back_ll).setOnClickListener(this);
        findViewById(R.id.xingqubiaoqian_queding_btn).setOnClickListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.xingqubiaoqian_rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new XingqubiaoqianAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
        getDatas();
    }

    private void getDatas() {
        // The request carries no parameters, and the same list is asked for every time the screen
        // opens.
        RequestParams params = new RequestParams(Contact.addressurl + "industry/getLevel");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                try {
                    // recode is checked on the raw JSON before mapping to the bean, so a non-400
                    // answer never reaches the adapter.
                    if (new JSONObject(result).getInt("recode") == 400) {
                        IndustryBean bean = JsonUtil.json2Bean(result, IndustryBean.class);
                        adapter.setDatas(bean.getData().getList());
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(XingqubiaoqianActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
        // The adapter keeps a single selected index, and a whole redraw clears the old highlight
        // and draws the new one.
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xingqubiaoqian_back_ll:
                finish();
                break;
            case R.id.xingqubiaoqian_queding_btn://确定
                // A negative index means no entry has been selected.
                if (adapter.getSelected() < 0) {
                    Toast.makeText(this, "请选择行业", Toast.LENGTH_SHORT).show();
                    return;
                }
                IndustryBean.DataBean.ListBean hangye = adapter.getDatas().get(adapter.getSelected());
                Intent intent = new Intent();
                intent.putExtra("industry_id", hangye.getIndustry_id());
                intent.putExtra("title", hangye.getTitle());
                // The result must be set before finish so the caller's onActivityResult receives
                // it. The back button finishes without a result, which the caller sees as
                // RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
