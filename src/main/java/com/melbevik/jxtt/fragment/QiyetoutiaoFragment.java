/*
 * Shows two vertical lists that use the same adapter type. One is a recommendation list loaded a
 * page at a time from follow/recommend. The other is a detail list that keeps at most the first
 * three entries from follow/moreFollow with type 1. onCreateView wires both lists in initView
 * before starting either request, because each success callback writes into the adapters that
 * initView creates. Tapping a row in either list posts a follow or unfollow to follow/follow, and
 * when the reply's recode is 400 the tapped list is reloaded. Each request reads user_id from the
 * private "user" preferences, falling back to an empty string.
 */
package com.melbevik.jxtt.fragment;

import android.content.Context;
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

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.GuanzhugengduoActivity;
import com.melbevik.jxtt.adapter.GuangzhugengduoAdapter;
import com.melbevik.jxtt.bean.GuanzhugengduoBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QiyetoutiaoFragment extends Fragment implements View.OnClickListener{

    private static final String TAGTT = QiyetoutiaoFragment.class.getSimpleName();
    /**
     * Adapter for the detail list; only getDatas fills it, and its item listener reads rows back
     * through xiangqingDatas.
     */
    private GuangzhugengduoAdapter xiangqingAdapter;
    private RecyclerView xiangqing_rv;
    private TextView gengduo_tv;
    /**
     * Adapter for the recommendation list, refilled on each successful getTuijianDatas.
     */
    private GuangzhugengduoAdapter adapter;
    /**
     * Rows of the recommendation page last received; the item listener indexes it by adapter
     * position, so it has to hold the same rows, in the same order, as adapter.
     */
    private List<GuanzhugengduoBean.DataBean> datas;
    /**
     * At most three rows shown in the detail list; replaced on each successful getDatas.
     */
    private List<GuanzhugengduoBean.DataBean> xiangqingDatas;
    private RecyclerView tuijian_rv;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager xiangqingLayoutManager;
    private View view;
    /**
     * Current recommendation page, set to 1 in onCreateView and raised by the "more" row; a follow
     * change reloads this same page, so the user stays on the page being viewed.
     */
    private int page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guanzhugengduo_list, container, false);
        initView(view);
        // page is set before the first request because getTuijianDatas and the follow callbacks
        // both read it; the two fetches run independently and may answer in either order, since
        // each touches its own adapter.
        page = 1;
        getTuijianDatas(page);
        getDatas();
        return view;
    }

    /**
     * Loads the detail list by posting user_id and type 1 to follow/moreFollow and keeping only
     * the head of the reply. It runs once on creation and again after a follow change made from
     * the detail list succeeds.
     */
    private void getDatas() {

        SharedPreferences preferences = getContext().getSharedPreferences("user",Context
                .MODE_PRIVATE);
        String user_id = preferences.getString("user_id", "");

        String url = Contact.addressurl+"follow/moreFollow";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("type","1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAGTT,"==========getDatas()======="+result);
                GuanzhugengduoBean bean = JsonUtil.json2Bean(result, GuanzhugengduoBean.class);
                List<GuanzhugengduoBean.DataBean> allDatas = bean.getData();
                xiangqingDatas = new ArrayList<>();
                // With three or fewer rows the reply list itself is used; otherwise the first
                // three are copied, so a reply of five rows shows rows 0, 1 and 2.
                if (allDatas.size()<=3){
                    Log.e(TAGTT,"==========getDatas()==========3======="+result);
                    xiangqingDatas = allDatas;
                }else{
                    for (int i = 0; i < 3; i++) {
                        xiangqingDatas.add(allDatas.get(i));
                    }
                }

                // Data is set and the whole list is redrawn together, since the row count can
                // differ from one load to the next.
                xiangqingAdapter.setDatas(xiangqingDatas);
                xiangqingAdapter.notifyDataSetChanged();
            }

            // Nothing is done on failure, so the detail list keeps whatever it showed before.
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
     * Loads one page of recommendations from follow/recommend. The reply replaces datas and the
     * adapter's rows outright, so moving from page 1 to page 2 shows only page 2's rows.
     */
    private void getTuijianDatas(int page) {
        SharedPreferences preferences = getContext().getSharedPreferences("user",Context
                .MODE_PRIVATE);
        String user_id = preferences.getString("user_id", "");

        String url = Contact.addressurl+"follow/recommend";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("page",page+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAGTT,"==========getTuijianDatas()======="+result);
                GuanzhugengduoBean bean = JsonUtil.json2Bean(result, GuanzhugengduoBean.class);
                datas = bean.getData();
                adapter.setDatas(datas);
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

    private void initView(View view) {
        view.findViewById(R.id.fragment_guanzhugengduo_list_tuijian_gengduo_rl).setOnClickListener(this);
        view.findViewById(R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_rl).setOnClickListener(this);
        gengduo_tv = (TextView) view.findViewById(R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_tv);
        //内容
        gengduo_tv.setText("企业头条");
        //推荐
        tuijian_rv = (RecyclerView) view.findViewById(R.id.fragment_guanzhugengduo_list_tuijian_rv);
        // Both lists scroll vertically, each with its own layout manager, since one manager can
        // serve only one RecyclerView.
        mLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        tuijian_rv.setLayoutManager(mLayoutManager);
        adapter = new GuangzhugengduoAdapter(this.getContext());
        // A tap toggles the tapped row's follow state: state 0 sends 1, state 1 sends 0, and any
        // other state sends nothing. The row is read from datas by position.
        adapter.setOnItemClickListener(new GuangzhugengduoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (datas.get(position).getState()==0){
                    //未关注
                    Log.e(TAGTT,"=====================00000=");
                    guanzhu(datas.get(position).getId(),"1");
                }else if (datas.get(position).getState()==1){
                    //已关注
                    Log.e(TAGTT,"=====================11111111111111=");
                    guanzhu(datas.get(position).getId(),"0");
                }
            }
        });
        tuijian_rv.setItemAnimator(new DefaultItemAnimator());
        tuijian_rv.setAdapter(adapter);

        //详情
        xiangqing_rv = (RecyclerView) view.findViewById(R.id.fragment_guanzhugengduo_list_xiangqing_rv);
        xiangqingLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        xiangqing_rv.setLayoutManager(xiangqingLayoutManager);
        xiangqingAdapter = new GuangzhugengduoAdapter(this.getContext());
        // Same toggle as the recommendation list, but it reads xiangqingDatas and goes through
        // xiangqingGuanzhu, so only the detail list reloads after the change.
        xiangqingAdapter.setOnItemClickListener(new GuangzhugengduoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (xiangqingDatas.get(position).getState()==0){
                    Log.e(TAGTT,"=====================00000=");
                    xiangqingGuanzhu(xiangqingDatas.get(position).getId(),"1");
                }else if (xiangqingDatas.get(position).getState()==1){
                    //已关注
                    Log.e(TAGTT,"=====================11111111111111=");
                    xiangqingGuanzhu(xiangqingDatas.get(position).getId(),"0");
                }
            }
        });
        xiangqing_rv.setItemAnimator(new DefaultItemAnimator());
        xiangqing_rv.setAdapter(xiangqingAdapter);
    }

    /**
     * Posts a follow change for a row of the detail list. The tapped row's id is sent as user_id
     * and the stored user id as fans_id, with state 1 to follow and 0 to unfollow. A reply with
     * recode 400 triggers getDatas so the detail list shows the new state.
     */
    private void xiangqingGuanzhu(int id, String state) {
        SharedPreferences preferences = getContext().getSharedPreferences("user",Context
                .MODE_PRIVATE);
        String user_id = preferences.getString("user_id", "");

        String url = Contact.addressurl+"follow/follow";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id",id+"");
        params.addBodyParameter("fans_id",user_id);
        params.addBodyParameter("state",state);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAGTT,result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when recode is missing or not a number; the
                    // catch below prints it and no reload happens.
                    int recode = jsonObject.getInt("recode");
                    if (recode==400){
                        getDatas();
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

    /**
     * Same request as xiangqingGuanzhu, but on recode 400 it reloads the current recommendation
     * page through getTuijianDatas(page) instead of the detail list.
     */
    private void guanzhu(int id, String state) {
        SharedPreferences preferences = getContext().getSharedPreferences("user",Context
                .MODE_PRIVATE);
        String user_id = preferences.getString("user_id", "");

        String url = Contact.addressurl+"follow/follow";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id",id+"");
        params.addBodyParameter("fans_id",user_id);
        params.addBodyParameter("state",state);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAGTT,result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int recode = jsonObject.getInt("recode");
                    if (recode==400){
                        //成功
                        getTuijianDatas(page);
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

    @Override
    public void onClick(View view) {
        // Both "more" rows share this listener and are told apart by view id.
        switch (view.getId()){
            case R.id.fragment_guanzhugengduo_list_tuijian_gengduo_rl:
                //推荐查看更多
                page+=1;
                // page has just been raised, so each tap asks for the next page; from page 1 one
                // tap requests page 2, which replaces the rows shown.
                getTuijianDatas(page);
                break;
            case R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_rl:
                //详情查看更多
                Intent intent = new Intent(getContext(), GuanzhugengduoActivity.class);
                // Passes the same type value, 1, that getDatas sends to follow/moreFollow.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
        }
    }
}
