/*
 * Shows a two-pane picker. The left pane is a vertical industry list loaded from
 * "industry/getindustry12", and the right pane is a three-column grid of entries loaded from
 * "industry/getLevel3" for one industry id. After the industry list arrives, the grid loads the
 * first child of the first industry on its own. Tapping an industry row reloads the grid, and
 * tapping a grid cell returns industry_id and industry_name to the caller with RESULT_OK. The
 * search row opens IndustrySearchActivity for a result and passes its chosen id and name back the
 * same way. The grid response writes datas2, and the click handler reads it, so a position always
 * indexes the list last shown.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.IndustryListAdapter;
import com.melbevik.jxtt.adapter.ZuopinfenleiSanjiAdapter;
import com.melbevik.jxtt.bean.IndustryTwoBean;
import com.melbevik.jxtt.bean.ZuopinfenleiBean2;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZuopinfenleiActivity extends Activity implements View.OnClickListener, ZuopinfenleiSanjiAdapter.OnItemClickListener, IndustryListAdapter.OnItemClickListener {

    private static final String TAG = ZuopinfenleiActivity.class.getSimpleName();
    /**
     * Matched in onActivityResult to recognise the reply from IndustrySearchActivity.
     */
    private static final int REQUEST_CODE = 1;
    private RecyclerView hangye_rv;
    private RecyclerView rv2;
    private LinearLayoutManager mLayoutManager;
    private IndustryListAdapter industryListAdapter;
    private List<IndustryTwoBean.DataBean> industryDatas;
    /**
     * Replaced on every getLevel3 response; onSanjiItemClick indexes it by grid position.
     */
    private List<ZuopinfenleiBean2.DataBean.ListBean> datas2;
    private ZuopinfenleiSanjiAdapter sanjiAdapter;
    private TextView sanji_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From Lollipop on, the status bar is transparent and the layout is drawn behind it. The
        // second setSystemUiVisibility call replaces the first value, so the final flags are
        // fullscreen layout plus light status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个flag才能调用setStatusBarColor来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuopinfenlei);

        // Must run before getIndustryDatas, whose callback writes into the adapters created here.
        initView();
        getIndustryDatas();
    }

    /**
     * Posts without parameters. Only a reply whose "recode" is 400 is mapped to IndustryTwoBean
     * and loaded into the left list, which then triggers the first grid request. Other codes, JSON
     * errors and network errors leave both panes as they were.
     */
    private void getIndustryDatas() {
        String url = Contact.addressurl + "industry/getindustry12";
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "==================getIndustryDatas()===========" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("recode");
                    if (code == 400) {
                        IndustryTwoBean bean = JsonUtil.json2Bean(result, IndustryTwoBean.class);
                        industryDatas = bean.getData();
                        industryListAdapter.setDatas(industryDatas);
                        industryListAdapter.notifyDataSetChanged();

                        // Seeds the grid with the first child of the first industry. For example,
                        // if that child has in_id 7, getDatas2 posts industry_id "7".
                        int in_id = industryDatas.get(0).getChild().get(0).getIn_id();
                        getDatas2(in_id);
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

    private void initView() {
        findViewById(R.id.zuopinfenlei_search_ll).setOnClickListener(this);
        findViewById(R.id.zuopinfenlei_back_iv).setOnClickListener(this);

        hangye_rv = (RecyclerView) findViewById(R.id.zuopinfenlei_hangye_rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        hangye_rv.setLayoutManager(mLayoutManager);
        industryListAdapter = new IndustryListAdapter(this);
        industryListAdapter.setOnItemClickListener(this);
        hangye_rv.setItemAnimator(new DefaultItemAnimator());
        hangye_rv.setAdapter(industryListAdapter);

        sanji_tv = (TextView) findViewById(R.id.zuopinfenlei_sanji_tv);

        rv2 = (RecyclerView) findViewById(R.id.zuopinfenlei_rv2);
        // Three columns, so seven entries take three rows (3 + 3 + 1).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv2.setLayoutManager(gridLayoutManager);
        sanjiAdapter = new ZuopinfenleiSanjiAdapter(this);
        sanjiAdapter.setOnItemClickListener(this);
        rv2.setItemAnimator(new DefaultItemAnimator());
        rv2.setAdapter(sanjiAdapter);
    }

    /**
     * Sends the id as the form field industry_id. The reply's data name becomes the grid heading,
     * and its list becomes both datas2 and the grid's rows.
     */
    private void getDatas2(int industry_id) {
        Log.e(TAG, "=================getDatas2========" + industry_id);
        String url = Contact.addressurl + "industry/getLevel3";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("industry_id", "" + industry_id);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "============datas2====" + result);
                ZuopinfenleiBean2 bean = JsonUtil.json2Bean(result, ZuopinfenleiBean2.class);
                sanji_tv.setText(bean.getData().getName());
                datas2 = bean.getData().getList();

                // Logs element 0 when the reply holds one; an industry may have no entries.
                if (datas2.size() > 0) {
                    Log.e(TAG, "============datas2====" + datas2.get(0).getTitle());
                }
                // The adapter only stores the list; the notify call is what redraws the grid.
                sanjiAdapter.setDatas(datas2);
                sanjiAdapter.notifyDataSetChanged();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuopinfenlei_search_ll:
                Intent intent = new Intent(this, IndustrySearchActivity.class);
                // The chosen industry comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.zuopinfenlei_back_iv:
                finish();
                break;
        }
    }

    /**
     * 跳转到IndustrySearchActivity，搜索后选中行业点击后在此接受数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the search result straight on to this activity's caller, so both screens close
        // together. A missing industry_id extra is forwarded as -1.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Intent i = new Intent();
                    i.putExtra("industry_id", data.getIntExtra("industry_id", -1));
                    i.putExtra("industry_name", data.getStringExtra("industry_name"));
                    setResult(RESULT_OK, i);
                    finish();
                    finish();
                }
                break;
        }
    }

    /**
     * 三级行业点击
     *
     * @param view
     * @param position
     */
    @Override
    public void onSanjiItemClick(View view, int position) {
        // Returns the tapped entry's industry_id and title under the same extra keys that
        // onActivityResult uses, so the caller reads one format from either path.
        Intent intent = new Intent();
        intent.putExtra("industry_id", datas2.get(position).getIndustry_id());
        intent.putExtra("industry_name", datas2.get(position).getTitle());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 行业点击
     *
     * @param view
     * @param industry_id
     */
    @Override
    public void onIndustryItemClick(View view, int industry_id) {
        // The adapter passes an industry id rather than a list position, and it is sent to the
        // server unchanged.
        getDatas2(industry_id);
    }
}
