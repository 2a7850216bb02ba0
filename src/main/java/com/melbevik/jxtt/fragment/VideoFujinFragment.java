/*
 * Shows a paged list of video items that depends on the device's location. onCreateView builds the
 * list and refresh layout, sets page to 1 and starts AMapLocationClient. The first successful fix
 * stores a "lat,lng" string in jingweidu, loads the first page and stops the client.
 * Pull-to-refresh and load-more then call getDatas with the page field reset or increased, and a
 * failed request rolls the page back. Like taps read the item's agree_state from datas and post
 * the opposite state.
 */
package com.melbevik.jxtt.fragment;

import android.content.Context;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.ShipinListAdapter;
import com.melbevik.jxtt.bean.ShipinListBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoFujinFragment extends Fragment implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, ShipinListAdapter.OnItemDianzanClickListener {
    private static final String TAG = VideoFujinFragment.class.getSimpleName();
    private View view;
    private RecyclerView rv;
    private String my_user_id;
    /**
     * Page number last asked for; starts at 1 in onCreateView and is lowered again by onError when
     * a later page fails.
     */
    private int page;
    private LinearLayoutManager mLayoutManager;
    private ShipinListAdapter adapter;
    private SmartRefreshLayout refresh_sv;
    /**
     * Assigned only when a first page arrives, so it holds that page's items, which
     * onItemDianzanClick indexes by position.
     */
    private List<ShipinListBean.DataBean> datas;
    public AMapLocationClient mlocationClient;
    private GeocodeSearch geocodeSearch;
    /**
     * Remains null until the first successful location fix; refreshes made before then send it as
     * is.
     */
    private String jingweidu;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gongsizhuye_zixun_list, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            my_user_id = bundle.getString("user_id");
        }
        initView(view);
        page = 1;
        shuaxinDingwei();
        return view;
    }

    private void shuaxinDingwei() {
        mlocationClient = new AMapLocationClient(getContext());
        mlocationClient.setLocationListener(this);
        mlocationClient.startLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView starts a client for each new view, so this view's one stops with it.
        mlocationClient.stopLocation();
    }

    private void getDatas(int page) {
        Log.e(TAG, "===============经纬度==========" + jingweidu);
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl + "index/videoList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        // tag_id is fixed at "3" for this list; the location and page number vary per request.
        params.addBodyParameter("tag_id", "3");
        params.addBodyParameter("location", jingweidu);
        params.addBodyParameter("page", "" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A recode of 400 is the success value here; any other code leaves the list
                    // untouched.
                    if (object.getInt("recode") == 400) {
                        // Inside the callback, page is the method parameter, not the field: page 1
                        // replaces the whole list and later pages are appended through updateList.
                        if (page <= 1) {
                            if (object.getInt("recode") == 400) {
                                ShipinListBean bean = JsonUtil.json2Bean(result, ShipinListBean.class);
                                datas = bean.getData();
                                adapter.setDatas(datas);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (object.getInt("recode") == 400) {
                                ShipinListBean bean = JsonUtil.json2Bean(result, ShipinListBean.class);

                                List<ShipinListBean.DataBean> newDatas = bean.getData();
                                adapter.updateList(newDatas, true);
                            } else {
                                adapter.updateList(null, false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the field back so the next load-more asks for the same page again, e.g. a
                // failed page 2 sets page to 1, and the next load-more requests 2.
                if (page > 1) {
                    VideoFujinFragment.this.page--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new ShipinListAdapter(getContext());
        adapter.setOnItemDianzanClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.fragment_gongsizhuye_zixun_list_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getDatas(page);
                // Load-more and refresh stop their spinners right after sending the request,
                // before its reply is handled.
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always goes back to page 1, which replaces datas and the adapter list
                // when the reply arrives.
                page = 1;
                getDatas(page);
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 is the success case; otherwise the error is only logged and no
            // list request is sent, so the list stays empty until a refresh.
            if (aMapLocation.getErrorCode() == 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date date = new Date(aMapLocation.getTime());

                // Latitude comes first, e.g. 30.5 and 114.3 give "30.5,114.3".
                jingweidu = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
                // page is still 1 on the first fix, so this loads the first page.
                getDatas(page);
                geocodeSearch = new GeocodeSearch(getContext());
                // Reverse-geocodes the same point within a 200 metre radius, using AMap
                // coordinates.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
                geocodeSearch.setOnGeocodeSearchListener(this);
                // Stopping after one fix means only one list load comes from the location
                // callback; later loads come only from the refresh layout.
                mlocationClient.stopLocation();
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onItemDianzanClick(View v, int position) {
        // agree_state 0 sends state 1 and agree_state 1 sends state 0; any other value sends
        // nothing, and the local item is not changed here.
        if (datas.get(position).getAgree_state() == 0) {
            dianzan(1, datas.get(position).getArticle_id());
        } else if (datas.get(position).getAgree_state() == 1) {
            dianzan(0, datas.get(position).getArticle_id());
        }

    }

    /**
     * Posts the user, article and requested like state; a reply with recode 400 is only logged and
     * the list is not redrawn.
     */
    private void dianzan(int state, int article_id) {
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl + "article/sendAgree";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("article_id", "" + article_id);
        params.addBodyParameter("state", "" + state);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("recode") == 400) {
                        Log.e(TAG, result);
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
}
