/*
 * Lists associations in a paged RecyclerView whose header holds a carousel banner and a
 * province/city selector that filters the list. initView builds the header, the adapter and
 * pull-to-refresh, then loads page 1 with empty region codes. A refresh resets page to 1, while
 * load-more increments page before calling getListXiehuiDatas. Tapping the region row fetches the
 * area list in parseData, which fills the picker's parallel lists and opens showPickerView from
 * onFinished. Each onResume refetches the carousel, caches its JSON and replays the cache on a
 * network error. Tapping a list item opens company details when a user id is saved, and the login
 * prompt otherwise.
 */
package com.melbevik.jxtt.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.GongsixiangqingActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.activity.WebViewActivity;
import com.melbevik.jxtt.adapter.XiehuiListHasHeadAdapter;
import com.melbevik.jxtt.app.MyApplication;
import com.melbevik.jxtt.bean.LunbotuBean;
import com.melbevik.jxtt.bean.ShengBean;
import com.melbevik.jxtt.bean.ShengShiBean;
import com.melbevik.jxtt.bean.ShiBean;
import com.melbevik.jxtt.bean.XiehuiListBean;
import com.melbevik.jxtt.loader.GlideImageLoader;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XiehuiFragment extends Fragment implements View.OnClickListener, XiehuiListHasHeadAdapter.OnItemClickListener{

    private static final String TAG = XiehuiFragment.class.getSimpleName();
    private View view;

    private Banner banner;

    private RecyclerView list_rv;

    private TextView dizhi_tv;

    private SmartRefreshLayout refresh_sv;

    /**
     * Carousel slides; the banner click listener reads entry i for banner position i.
     */
    private List<LunbotuBean.DataBean> datasLunbo;

    List<String> imageUrls;

    private LinearLayoutManager mLayoutManager;

    /**
     * Rows that onItemClick indexes into; each page-1 reply replaces this list.
     */
    private List<XiehuiListBean.DataBean> datas;

    private LunbotuBean bean;

    private XiehuiListHasHeadAdapter adapter;

    /**
     * Page number sent to the server. A value of 1 makes the reply replace the list, higher values
     * append to it, and a failed load-more rolls it back by one.
     */
    private int page;

    private int industry_id;

    /**
     * Region filter sent with every list request. Both codes are empty strings until a city is
     * picked, and then both are set from the same selection.
     */
    private String province_code;

    private String city_code;

    /**
     * Picker data. options1Items holds provinces, and at the same outer index options2Items holds
     * that province's cities as beans while options22Items holds their display names.
     */
    private List<ShengBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<ShiBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options22Items = new ArrayList<>();

    List<ShengBean> shengList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read from the "user" preferences on each view creation. Any value of 0 or less becomes
        // 186, including the -1 default for a missing key.
        industry_id = getContext().getSharedPreferences("user",getContext().MODE_PRIVATE)
                .getInt("industry_id",-1);
        if (industry_id <= 0) {
            industry_id = 186;
        }

        view = inflater.inflate(R.layout.fragment_guanzhu_three,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The carousel is refetched each time the fragment resumes, while the list is loaded only
        // when the view is built.
        getImageData();
    }

    private void initView(View view) {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.fragment_xiehui_header,null);
        // The header height uses integer math, multiplying by 5 before dividing by 16. For
        // example, H = 1000 gives 5000/16 = 312.
        header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, MyApplication.H*5/16));
        banner = (Banner) header.findViewById(R.id.fragment_xiehui_header_banner);
        // 设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("type", "tuijian");
                intent.putExtra("link", datasLunbo.get(position).getLink());
                startActivity(intent);
            }
        });

        header.findViewById(R.id.fragment_xiehui_header_dizhi_ll).setOnClickListener(this);
        dizhi_tv = (TextView) header.findViewById(R.id.fragment_xiehui_header_dizhi_tv);

        list_rv = (RecyclerView) view.findViewById(R.id.guanzhu_fragment_three_list_rv);
        // Nested scrolling is turned off, so the list does not pass nested-scroll events to its
        // parent.
        list_rv.setNestedScrollingEnabled(false);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list_rv.setLayoutManager(mLayoutManager);

        adapter = new XiehuiListHasHeadAdapter(getContext(),true);
        adapter.setOnItemClickListener(this);
        // The header becomes the adapter's first row, which is why onItemClick subtracts one from
        // the position.
        adapter.setmHeaderView(header);
        list_rv.setItemAnimator(new DefaultItemAnimator());
        list_rv.setAdapter(adapter);

        refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.guanzhu_fragment_three_refresh_sv);

        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is incremented before the request is made. If the load fails, onError in
                // getListXiehuiDatas decrements it again.
                page++;
                getListXiehuiDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getListXiehuiDatas(page);
                // The refresh indicator closes at once, without waiting for the reply.
                refreshlayout.finishRefresh();
            }
        });

        // Starts unfiltered, with empty codes and page 1. This runs once for each view creation.
        province_code = "";
        city_code = "";
        page = 1;
        getListXiehuiDatas(page);
    }

    /**
     * Posts the region codes and the page number as form fields, then routes the reply by page:
     * page 1 or lower replaces the adapter data, and higher pages append. The pageNum captured by
     * the callback decides the branch, not the page field, so a later change to page does not
     * redirect a reply that is already in flight.
     */
    private void getListXiehuiDatas(final int pageNum) {
        String url = Contact.addressurl +"Association/associationList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("province_code",province_code);
        params.addBodyParameter("city_code",city_code);
        params.addBodyParameter("page",""+pageNum);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.e(TAG, "=====getListXiehuiDatas()======" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    if(pageNum <=1) {
                        // A recode of 400 is the only value read as carrying rows. Any other code
                        // on page 1 shows an empty list, and on later pages it calls updateList
                        // with null and false.
                        if(object.getInt("recode") == 400){
                            XiehuiListBean bean = JsonUtil.json2Bean(json, XiehuiListBean.class);
                            datas = bean.getData();
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                            refresh_sv.finishRefresh();
                        }else{
                            datas = new ArrayList<>();
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                            refresh_sv.finishLoadmore();
                        }
                    }else{
                        if(object.getInt("recode") == 400){
                            XiehuiListBean bean = JsonUtil.json2Bean(json, XiehuiListBean.class);
                            List<XiehuiListBean.DataBean> newDatas = bean.getData();
                            adapter.updateList(newDatas,true);
                            refresh_sv.finishLoadmore();
                        }else{
                            adapter.updateList(null,false);
                            refresh_sv.finishLoadmore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The toast needs a context, so it is skipped when the fragment is detached; the
                // page rollback below still runs.
                if (isAdded()) {
                    Toast.makeText(getContext(),"网络错误",Toast.LENGTH_SHORT).show();
                }
                // Undoes the increment from onLoadmore. A page-1 request made no increment, so
                // page stays 1.
                if (pageNum > 1) {
                    page--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after the success, error or cancel callback, so the load-more
                // indicator also closes when onSuccess hit a JSONException.
                refresh_sv.finishLoadmore();
            }
        });
    }

    private void getImageData(){
        String url = Contact.addressurl + "index/getCarousel";
        RequestParams params = new RequestParams(url);
        // Unlike the list request, the carousel request sets a 5*1000 = 5000 ms connect timeout.
        // An unreachable server therefore falls back to the cached carousel after about five
        // seconds.
        params.setConnectTimeout(5*1000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String json) {
                LunbotuBean bean = JsonUtil.json2Bean(json, LunbotuBean.class);
                datasLunbo = bean.getData();
                // commit() blocks while it writes, so it runs off the callback thread and uses the
                // application context rather than the fragment's.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences preferences = MyApplication.getContext().
                                getSharedPreferences("lunbotu",MyApplication.getContext().MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("image",json);
                        editor.commit();
                    }
                }).start();
                startBanner(json);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Returns early when detached, because getContext() would be null for the
                // preferences lookup.
                if (!isAdded()) {
                    return;
                }
                // Replays the last carousel JSON saved by onSuccess, with an empty string as the
                // default when none exists.
                String result = getContext().
                        getSharedPreferences("lunbotu",getContext().MODE_PRIVATE)
                        .getString("image","");
                if (result != null) {
                    try {
                        startBanner(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void startBanner(String json) {
        // A null parse leaves the banner unchanged. Otherwise datasLunbo and imageUrls are rebuilt
        // in the same order, and slides change every 2000 ms.
        bean = JsonUtil.json2Bean(json,LunbotuBean.class);
        if(bean!=null){
            datasLunbo = bean.getData();
            imageUrls = new ArrayList<>();
            for (int i=0;i<bean.getData().size();i++) {
                imageUrls.add(bean.getData().get(i).getImage());
            }

            /*设置轮播图片间隔时间*/
            banner.setImages(imageUrls)
                    .setDelayTime(2000)
                    .start();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the region row is registered with this listener in initView, so the switch has one
        // case.
        switch (view.getId()){
            case R.id.fragment_xiehui_header_dizhi_ll:
                parseData();
                break;
        }
    }

    /**
     * Requests the area list with search=1 and rebuilds the picker data in two passes. The first
     * pass turns the response into ShengBean provinces, each holding its ShiBean cities. The
     * second pass copies each province's cities into options2Items and their names into
     * options22Items. This keeps index i aligned across all three lists.
     */
    private void parseData() {
        String url = Contact.addressurl +"Association/arealist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("search","1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.e(TAG, json);
                ShengShiBean bean = JsonUtil.json2Bean(json, ShengShiBean.class);
                shengList = new ArrayList<>();
                List<ShengShiBean.DataBean> shList = bean.getData();
                for (int i = 0; i < shList.size(); i++) {
                    ShengBean shengBean = new ShengBean();
                    shengBean.province_code = shList.get(i).getProvince_code();
                    shengBean.province_name = shList.get(i).getProvince_name();
                    List<ShengShiBean.DataBean.CityBean> shiList = shList.get(i).getCity();
                    List<ShiBean> shiBeans = new ArrayList<>();
                    for (int j = 0; j < shiList.size(); j++) {
                        ShiBean shiBean = new ShiBean();
                        shiBean.province_code = shiList.get(j).getProvince_code();
                        shiBean.province_name = shiList.get(j).getProvince_name();
                        shiBean.city_code = shiList.get(j).getCity_code();
                        shiBean.city_name = shiList.get(j).getCity_name();
                        shiBeans.add(shiBean);
                    }
                    shengBean.city = shiBeans;
                    shengList.add(shengBean);
                }

                // options1Items takes shengList as it is. The loop below adds province i's cities
                // to both city lists in the same iteration.
                options1Items = shengList;
                for (int i = 0; i < shengList.size(); i++) {
                    ArrayList<ShiBean> cityList = new ArrayList<>();
                    ArrayList<String> cityNameList = new ArrayList<>();
                    for (int c = 0; c < shengList.get(i).city.size(); c++) {
                        String cityName = shengList.get(i).city.get(c).city_name;
                        ShiBean shi = new ShiBean();
                        shi.province_name = shengList.get(i).city.get(c).province_name;
                        shi.province_code = shengList.get(i).city.get(c).province_code;
                        shi.city_name = shengList.get(i).city.get(c).city_name;
                        shi.city_code = shengList.get(i).city.get(c).city_code;
                        cityList.add(shi);
                        cityNameList.add(cityName);
                    }
                    options22Items.add(cityNameList);
                    options2Items.add(cityList);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Opened from onFinished, so the picker also appears after an error, showing
                // whatever the lists already hold. isAdded guards getContext and getResources on a
                // detached fragment.
                if (isAdded()) {
                    showPickerView();
                }
            }
        });
    }

    private void showPickerView() {
// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).province_name
                        + options2Items.get(options1).get(options2).city_name;
                // The province and city names are joined with no separator.
                dizhi_tv.setText(tx);
                province_code = options1Items.get(options1).province_code;
                city_code = options2Items.get(options1).get(options2).city_code;
                // A new region restarts paging at 1, so the reply replaces the current rows
                // instead of appending to them.
                page = 1;
                getListXiehuiDatas(page);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(getResources().getColor(R.color.dizhi_text_color))
                .setTextColorCenter(getResources().getColor(R.color.dizhi_text_color)) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Display names come from options22Items, while the selection listener maps the same
        // indices back to beans in options2Items.
        pvOptions.setPicker(options1Items, options22Items);//二级选择器
        pvOptions.show();
    }

    @Override
    public void onItemClick(View view, int position) {
        // An empty or missing user_id sends the user to the login prompt instead of the detail
        // screen.
        String user_id = getContext().getSharedPreferences("user",getContext().MODE_PRIVATE)
                .getString("user_id","");
        if (user_id != null && !user_id.equals("")){
            Intent intent = new Intent(getContext(), GongsixiangqingActivity.class);
            // The header is row 0, so list entry position-1 is the tapped item. The first row
            // under the header has position 1 and reads datas.get(0).
            intent.putExtra("user_id",datas.get(position-1).getId());
            intent.putExtra("header_img",datas.get(position-1).getImage());
            startActivity(intent);
        }else {
            Intent intent = new Intent(getContext(),TishidengluActivity.class);
            startActivity(intent);

        }

    }
}
