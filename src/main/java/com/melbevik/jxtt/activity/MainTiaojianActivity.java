/*
 * Lets the user choose a main industry, see that industry's second-level categories, and edit the
 * two channel lists, then save the choice to the server. onCreate starts two requests: one loads
 * the industry list and then the second-level list for the chosen industry, and the other loads
 * the channel lists into a draggable grid. Clicking an industry changes industry_id and reloads
 * the second-level list. Saving joins the channel ids into comma-separated strings and posts them
 * with industry_id. When the server answers with recode 400, the navigation bar is fetched again,
 * written to TitleDao and prefs, and the screen finishes with RESULT_OK.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.ChannelAdapter;
import com.melbevik.jxtt.adapter.MainTiaojianErjiHangyeAdapter;
import com.melbevik.jxtt.adapter.MainTiaojianHangyeAdapter;
import com.melbevik.jxtt.bean.IndustryBean;
import com.melbevik.jxtt.bean.NavigationBean;
import com.melbevik.jxtt.bean.TitleBean;
import com.melbevik.jxtt.bean.ZuopinfenleiBean1;
import com.melbevik.jxtt.dao.TitleDao;
import com.melbevik.jxtt.helper.ItemDragHelperCallback;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 点击标题添加删除栏目
 */

public class MainTiaojianActivity extends Activity implements View.OnClickListener,MainTiaojianHangyeAdapter.OnItemClickListener,MainTiaojianErjiHangyeAdapter.OnItemClickListener,ChannelAdapter.OnMyChannelItemClickListener {

    private static final String TAG = MainTiaojianActivity.class.getSimpleName();
    private RecyclerView hangye_rv;
    private RecyclerView erji_rv;
    private RecyclerView pindao_rv;
    private MainTiaojianHangyeAdapter adapter;
    private MainTiaojianErjiHangyeAdapter adapterErji;
    private FlowLayoutManager flowLayoutManager;
    private FlowLayoutManager flowLayoutErjiManager;
    private ChannelAdapter channelAdapter;
    /**
     * Starts as the id saved in "user" prefs, or -1 if none is saved. It is then replaced by the
     * highlighted (else the first) loaded industry, or by the clicked one. This is the value sent
     * on save.
     */
    private int industry_id;
    /**
     * First navigation bar list from the reload after a save; each entry's name and id is written
     * to TitleDao.
     */
    private List<TitleBean.DataBean.Navigationbar1Bean> navigatDatas;
    /**
     * Industry list from the last industry request; onItemClick uses click positions as indexes
     * into it, so it must match what the adapter shows.
     */
    private List<IndustryBean.DataBean.ListBean> datas_hy;
    /**
     * Second-level categories for the current industry_id; replaced on every reload, and never
     * null once a load has succeeded.
     */
    private List<ZuopinfenleiBean1.DataBean> datas_erji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //设置状态栏背景色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_main_tiaojian);
        initView();
        getHangyeDatas();
        getPindaoDatas();
        initClick();
        //获取保存在sp里面的当前主行业的id
        SharedPreferences sp_id = getSharedPreferences("user", MODE_PRIVATE);
        industry_id = sp_id.getInt("industry_id", -1);
    }


    //获取频道管理数据
    private void getPindaoDatas() {
        // Uses an empty user_id when none is saved. navigationbar1 becomes the adapter's "my"
        // channels and navigationbar2 its "other" channels, each kept in server order.
        SharedPreferences sp = getSharedPreferences("user",MODE_PRIVATE);
        String user_id = sp.getString("user_id","");
        String url_pindao = Contact.addressurl+"index/getNavigationBar";
        RequestParams params_pindao = new RequestParams(url_pindao);
        params_pindao.addBodyParameter("user_id",user_id);
        x.http().post(params_pindao, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG,result);
                TitleBean bean = JsonUtil.json2Bean(result, TitleBean.class);
                List<TitleBean.DataBean.Navigationbar1Bean> datas1 = bean.getData().getNavigationbar1();
                List<TitleBean.DataBean.Navigationbar2Bean> datas2 = bean.getData().getNavigationbar2();
                List<NavigationBean> itemDatas = new ArrayList<>();
                List<NavigationBean> otherItemDatas = new ArrayList<>();
                // Copies id, name, sort and state into a NavigationBean, so both lists share the
                // one type that ChannelAdapter and the save step read.
                for (int i = 0;i<datas1.size();i++){
                    NavigationBean bean1 = new NavigationBean();
                    bean1.setId(datas1.get(i).getId());
                    bean1.setName(datas1.get(i).getName());
                    bean1.setSort(datas1.get(i).getSort());
                    bean1.setState(datas1.get(i).getState());
                    itemDatas.add(bean1);
                }
                for (int j = 0;j<datas2.size();j++){
                    NavigationBean bean2 = new NavigationBean();
                    bean2.setId(datas2.get(j).getId());
                    bean2.setName(datas2.get(j).getName());
                    bean2.setSort(datas2.get(j).getSort());
                    bean2.setState(datas2.get(j).getState());
                    otherItemDatas.add(bean2);
                }
                // Both lists are replaced before a single notifyDataSetChanged, so the grid
                // redraws once with both sections.
                channelAdapter.setmMyChannelItems(itemDatas);
                channelAdapter.setmOtherChannelItems(otherItemDatas);
                channelAdapter.notifyDataSetChanged();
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
     * Builds the three lists: industries and second-level categories in flow layouts, and channels
     * in a 4-column grid with drag support.
     */
    private void initView() {
        hangye_rv = (RecyclerView) findViewById(R.id.main_tiaojian_hangye_rv);
        flowLayoutManager = new FlowLayoutManager();
        // 3 dp of spacing around each chip, converted to pixels by dp2px.
        hangye_rv.addItemDecoration(new SpaceItemDecoration(dp2px(3)));
        hangye_rv.setLayoutManager(flowLayoutManager);
        adapter = new MainTiaojianHangyeAdapter(this);
        adapter.setOnItemClickListener(this);
        hangye_rv.setAdapter(adapter);

        erji_rv = (RecyclerView) findViewById(R.id.main_tiaojian_erji_rv);
        flowLayoutErjiManager = new FlowLayoutManager();
        erji_rv.addItemDecoration(new SpaceItemDecoration(dp2px(3)));
        erji_rv.setLayoutManager(flowLayoutErjiManager);
        adapterErji = new MainTiaojianErjiHangyeAdapter(this);
        adapterErji.setOnItemClickListener(this);
        erji_rv.setAdapter(adapterErji);

        pindao_rv = (RecyclerView) findViewById(R.id.main_tiaojian_pindao_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        pindao_rv.setLayoutManager(gridLayoutManager);
        pindao_rv.setNestedScrollingEnabled(false);

        // The same ItemTouchHelper is attached to the grid and handed to ChannelAdapter, so the
        // adapter works with the helper that drives this grid.
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(pindao_rv);
        channelAdapter = new ChannelAdapter(this, helper);
        // A channel cell takes 1 of the 4 spans; any other view type spans all 4 and so starts its
        // own row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = channelAdapter.getItemViewType(position);
                // 频道条目占一格，其余类型占满一行
                return (viewType == ChannelAdapter.TYPE_MY || viewType == ChannelAdapter.TYPE_OTHER) ? 1 : 4;
            }
        });
        pindao_rv.setAdapter(channelAdapter);
        channelAdapter.setOnMyChannelItemClickListener(this);
    }




    private void initClick() {
        findViewById(R.id.main_tiaojian_finish_tv).setOnClickListener(this);
        findViewById(R.id.main_tiaojian_baocun_tv).setOnClickListener(this);
    }

    /**
     * Posts without parameters and, on success, chooses the industry before asking for its
     * second-level list, so that list always follows the highlighted industry.
     */
    private void getHangyeDatas() {
        String url = Contact.addressurl + "industry/getLevel";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                IndustryBean bean = JsonUtil.json2Bean(result, IndustryBean.class);
                datas_hy = bean.getData().getList();
                adapter.setDatas(datas_hy);
  //              如果上次保存的industry_id在列表中则选中该行业
                for (int i = 0;i<datas_hy.size();i++){
                    if (datas_hy.get(i).getIndustry_id() == industry_id){
                        adapter.setSelected(i);
                    }
                }
                // From here on, industry_id and the second-level list follow the highlighted
                // industry (the first one when none matched), until the user clicks one.
                industry_id = datas_hy.get(Math.max(adapter.getSelected(), 0)).getIndustry_id();
                adapter.notifyDataSetChanged();
                getErjiDatas(industry_id);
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

    private void getErjiDatas(int industry_id) {
        String url = Contact.addressurl + "industry/getLevel2";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("industry_id", industry_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ZuopinfenleiBean1 bean = JsonUtil.json2Bean(result, ZuopinfenleiBean1.class);
                // An empty data array gives an empty list, and otherwise the server's list is used
                // as is; either way the adapter gets a list for the new industry.
                datas_erji = new ArrayList<>();
                if (bean.getData().size() <= 0){
                    datas_erji = new ArrayList<>();
                }else {
                    datas_erji = bean.getData();
                }
                adapterErji.setDatas(datas_erji);
                adapterErji.notifyDataSetChanged();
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
        switch (v.getId()){
            case R.id.main_tiaojian_finish_tv:
                finish();
                break;
            case R.id.main_tiaojian_baocun_tv:
                //保存
                //得到频道管理的一级固定栏id
                List<NavigationBean> myChannelItems = channelAdapter.getmMyChannelItems();
                List<NavigationBean> otherChannelItems = channelAdapter.getmOtherChannelItems();
                StringBuffer buffer1 = new StringBuffer();
                // Joins the ids with commas and no trailing separator. Ids 3, 7, 9 give "3,7,9",
                // and an empty list gives "".
                for (int i = 0;i<myChannelItems.size();i++){
                    if (i==0){
                        buffer1.append(myChannelItems.get(i).getId());
                    }else {
                        buffer1.append("," + myChannelItems.get(i).getId());
                    }
                }
                String navigatiobar1 = buffer1.toString();

                //得到频道管理的二级备选栏id
                StringBuffer buffer2 = new StringBuffer();
                // Same joining for the other channels, so an empty "other" section is sent as an
                // empty string.
                for (int j = 0;j<otherChannelItems.size();j++){
                    if (j == 0){
                        buffer2.append(otherChannelItems.get(j).getId());
                    }else {
                        buffer2.append("," + otherChannelItems.get(j).getId());
                    }
                }
                String navigatiobar2 = buffer2.toString();

                // Sends the field industry_id, meaning the highlighted loaded industry or the last
                // clicked one.
                baocun(industry_id,navigatiobar1,navigatiobar2);
                break;
        }
    }

    //保存一级选择栏和二级选择栏
    private void baocun(int industry_id, String navigatiobar1, String navigatiobar2) {
        // Posts user_id, both id strings and industry_id as text. The reinfo message is shown
        // whatever the code is, and only recode 400 goes on to reload the titles and close. A
        // reply that is not JSON, or that lacks those keys, is only logged.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String user_id = sp.getString("user_id", "");
        //缓存频道排序
        String url_baocun = Contact.addressurl+"index/cacheNavigationBar";
        RequestParams params_baocun = new RequestParams(url_baocun);
        params_baocun.addBodyParameter("user_id",user_id);
        params_baocun.addBodyParameter("navigationbar1",navigatiobar1);
        params_baocun.addBodyParameter("navigationbar2",navigatiobar2);
        params_baocun.addBodyParameter("industry_id",industry_id + "");
        x.http().post(params_baocun, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG,result);
                try {
                    JSONObject object = new JSONObject(result);
                    Toast.makeText(MainTiaojianActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    int code = object.getInt("recode");
                    if (code == 400){
                        //重新调用接口，重新加载首页一级title
                        reSetPindaoDatas();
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


    //重新调用接口，重新加载首页一级title
    private void reSetPindaoDatas() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String user_id = sp.getString("user_id", "");
        String url_title = Contact.addressurl + "index/getNavigationBar";
        RequestParams params_title = new RequestParams(url_title);
        params_title.addBodyParameter("user_id",user_id);
        x.http().post(params_title, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG,result);
                TitleBean bean = JsonUtil.json2Bean(result, TitleBean.class);
                navigatDatas = bean.getData().getNavigationbar1();
                //保存在本地数据库
                TitleDao.deleteAll();
                for (int i = 0;i<navigatDatas.size();i++){
                    TitleDao.insert(navigatDatas.get(i).getName(),navigatDatas.get(i).getId());
                }
                //保存当前选择的主行业的id至本地sp
                SharedPreferences sp_hangye = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor_hangye = sp_hangye.edit();
                // Stores the field, which is the highlighted or last clicked industry, so the next
                // opening of this screen selects it again.
                editor_hangye.putInt("industry_id",industry_id);
                // commit writes synchronously, so the value is on disk before finish returns
                // control to the caller.
                editor_hangye.commit();

                Intent result_intent = new Intent();
                // The result intent carries no extras, so the caller sees only RESULT_OK.
                setResult(RESULT_OK,result_intent);
                finish();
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
     * Converts dp to pixels using the screen density and drops the fraction. For example, 3 dp at
     * density 2.0 gives 6 px, and at density 1.5 gives 4 px.
     */
    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }



    @Override
    public void onItemClick(View view, int position) {
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();
        industry_id = datas_hy.get(position).getIndustry_id();
        getErjiDatas(industry_id);
    }


    @Override
    public void onErjiItemClick(View view, int position) {
        adapterErji.setSelected(position);
        adapterErji.notifyDataSetChanged();
    }

    //频道管理的点击事件
    @Override
    public void onChannelItemClick(View v, int position) {

    }
}
