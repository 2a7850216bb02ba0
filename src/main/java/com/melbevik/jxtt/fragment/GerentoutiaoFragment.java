/*
 * Shows two follow-related lists for the stored user: a paged recommendation list from
 * follow/recommend, and a detail list from follow/moreFollow with type 3 that is cut to at most
 * three entries. Both requests read user_id from the "user" preferences. On success, each request
 * replaces the whole contents of its own adapter. Tapping a row passes that row's bean to
 * GuangzhugengduoAdapter.guanzhu and reloads only the list the row came from. The recommendation
 * "more" row moves to the next page, while the detail "more" row opens GuanzhugengduoActivity with
 * type 3.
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GerentoutiaoFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = GerentoutiaoFragment.class.getSimpleName();
    private View view;
    //推荐
    private RecyclerView tuijian_rv;
    private LinearLayoutManager mLayoutManager;
    private GuangzhugengduoAdapter adapter;
    /**
     * The last recommendation page received. The item click listener looks up rows here by
     * position, so it must be the same list that was handed to adapter.
     */
    private List<GuanzhugengduoBean.DataBean> datas;
    /**
     * Recommendation page number. It is set to 1 in onCreateView and goes up by one on each tap of
     * the recommendation more row. Reloads after a tap on a row reuse it.
     */
    private int page;
    //更多
    private TextView gengduo_tv;
    //详情
    private RecyclerView xiangqing_rv;
    private LinearLayoutManager xiangqingLayoutManager;
    private GuangzhugengduoAdapter xiangqingAdapter;
    /**
     * The trimmed detail list of at most three entries. Positions of taps in the detail list are
     * looked up here.
     */
    private List<GuanzhugengduoBean.DataBean> xiangqingDatas;

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guanzhugengduo_list, container, false);
        // initView must run before either request, so that both adapters exist when the callbacks
        // call setDatas on them.
        initView(view);
        // page is set before the first fetch, so the first request asks for page 1.
        page = 1;
        getTuijianDatas(page);
        getDatas();
        return view;
    }

    //获取详情列表
    private void getDatas() {
        // If no user_id is stored, the default from getString is sent as the parameter.
        SharedPreferences user = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id = user.getString("user_id", "");
        String url = Contact.addressurl + "follow/moreFollow";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("type", "3");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "==========getDatas()=======" + s);
                GuanzhugengduoBean bean = JsonUtil.json2Bean(s, GuanzhugengduoBean.class);
                List<GuanzhugengduoBean.DataBean> allDatas = bean.getData();
                // A new list is made on each response, so entries from an earlier response are
                // never added to.
                xiangqingDatas = new ArrayList<GuanzhugengduoBean.DataBean>();
                //最多显示3条
                if (allDatas.size() <= 3) {
                    Log.e(TAG, "==========getDatas()==========3=======" + s);
                    xiangqingDatas = allDatas;
                } else {
                    for (int i = 0; i < 3; i++) {
                        xiangqingDatas.add(allDatas.get(i));
                    }
                }
                xiangqingAdapter.setDatas(xiangqingDatas);
                xiangqingAdapter.notifyDataSetChanged();
            }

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

    //获取推荐列表
    private void getTuijianDatas(int page) {
        SharedPreferences user = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id = user.getString("user_id", "");
        String url = Contact.addressurl + "follow/recommend";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "==========getTuijianDatas()=======" + s);
                GuanzhugengduoBean bean = JsonUtil.json2Bean(s, GuanzhugengduoBean.class);
                // The response replaces datas instead of appending to it. For example, after a tap
                // on more, page 2 shows only page 2's entries.
                datas = bean.getData();
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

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

    private void initView(View view) {
        // Both "more" rows go to this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.fragment_guanzhugengduo_list_tuijian_gengduo_rl).setOnClickListener(this);
        view.findViewById(R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_rl).setOnClickListener(this);
        gengduo_tv = (TextView) view.findViewById(R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_tv);
        gengduo_tv.setText("个人头条");
        tuijian_rv = (RecyclerView) view.findViewById(R.id.fragment_guanzhugengduo_list_tuijian_rv);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        tuijian_rv.setLayoutManager(mLayoutManager);
        adapter = new GuangzhugengduoAdapter(getContext());
        adapter.setOnItemClickListener(new GuangzhugengduoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // datas is read when the tap happens, so the position maps into the page currently
                // shown.
                guanzhu(datas.get(position), true);
            }
        });
        tuijian_rv.setItemAnimator(new DefaultItemAnimator());
        tuijian_rv.setAdapter(adapter);

        xiangqing_rv = (RecyclerView) view.findViewById(R.id.fragment_guanzhugengduo_list_xiangqing_rv);
        xiangqingLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        xiangqing_rv.setLayoutManager(xiangqingLayoutManager);
        xiangqingAdapter = new GuangzhugengduoAdapter(getContext());
        xiangqingAdapter.setOnItemClickListener(new GuangzhugengduoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Detail taps index xiangqingDatas, which holds at most three entries, not the
                // full server list.
                guanzhu(xiangqingDatas.get(position), false);
            }
        });
        xiangqing_rv.setItemAnimator(new DefaultItemAnimator());
        xiangqing_rv.setAdapter(xiangqingAdapter);
    }

    /**
     * Follows or unfollows the tapped item; on success the list it was tapped in is reloaded.
     */
    private void guanzhu(GuanzhugengduoBean.DataBean item, final boolean tuijian) {
        // The Runnable refetches the recommendations with the current page, or runs the full
        // detail request, which trims the result to three again.
        GuangzhugengduoAdapter.guanzhu(getContext(), item, new Runnable() {
            @Override
            public void run() {
                if (tuijian) {
                    getTuijianDatas(page);
                } else {
                    getDatas();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_guanzhugengduo_list_tuijian_gengduo_rl://推荐->更多
                // page is raised before the fetch, so the first tap requests page 2.
                page++;
                getTuijianDatas(page);
                break;
            case R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_rl://详情->
                Intent intent = new Intent(getContext(), GuanzhugengduoActivity.class);
                // Type 3 is the same value getDatas sends for the detail list.
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
        }
    }
}
