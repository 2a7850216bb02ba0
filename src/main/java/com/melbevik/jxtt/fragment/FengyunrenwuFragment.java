/*
 * Presents two vertical lists in the fragment_guanzhugengduo_list layout: recommendations from
 * follow/recommend, fetched one page at a time, and up to three items from follow/moreFollow
 * requested with type 4. initView must run before onCreateView starts the requests, because their
 * success callbacks update the two adapters. A tap on an item in either list goes to
 * GuangzhugengduoAdapter.guanzhu, and on success only that list is fetched again. The
 * recommendation "more" button moves page forward and loads it; the other "more" button opens
 * GuanzhugengduoActivity with type 4.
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

public class FengyunrenwuFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = FengyunrenwuFragment.class.getSimpleName();

    private View view;
    private RecyclerView tuijian_rv;
    private LinearLayoutManager mLayoutManager;
    private GuangzhugengduoAdapter adapter;
    /**
     * Latest recommendation page as parsed. Tap positions in tuijian_rv index into it, and it is
     * replaced whenever a page arrives.
     */
    private List<GuanzhugengduoBean.DataBean> datas;
    /**
     * Recommendation page number. It starts at 1, increases per "more" tap, and is reused by
     * reloads after a follow tap.
     */
    private int page;
    private RecyclerView xiangqing_rv;
    private LinearLayoutManager xiangqingLayoutManager;
    private GuangzhugengduoAdapter xiangqingAdapter;
    /**
     * The first three moreFollow items, or fewer when the reply is shorter. Tap positions in
     * xiangqing_rv index into this list.
     */
    private List<GuanzhugengduoBean.DataBean> xiangqingDatas;
    private TextView gengduo_tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guanzhugengduo_list, container, false);
        initView(view);
        // Set before the first request, which posts this value as the page parameter.
        page = 1;
        getTuijianDatas(page);
        getDatas();
        return view;
    }

    /**
     * 获取详情数据
     */
    private void getDatas() {
        // user_id comes from the "user" preferences; when nothing is stored, an empty string is
        // posted.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id = sharedPreferences.getString("user_id", "");
        String url = Contact.addressurl + "follow/moreFollow";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        // The same value 4 is passed as the "type" extra when onClick opens
        // GuanzhugengduoActivity.
        params.addBodyParameter("type", "4");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "==========getDatas()=======" + s);
                GuanzhugengduoBean guanzhugengduoBean = JsonUtil.json2Bean(s, GuanzhugengduoBean.class);
                List<GuanzhugengduoBean.DataBean> allDatas = guanzhugengduoBean.getData();
                xiangqingDatas = new ArrayList<GuanzhugengduoBean.DataBean>();
                // The reply is cut to three items. With 4 items, indices 0 to 2 are copied into
                // the new list. With 3 or fewer, the parsed list is used directly and the new
                // ArrayList is discarded.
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

            // Failures and cancellation are ignored, leaving the previous list on screen.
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

    private void getTuijianDatas(int page) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id = sharedPreferences.getString("user_id", "");
        String url = Contact.addressurl + "follow/recommend";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "==========getTuijianDatas()=======" + s);
                GuanzhugengduoBean guanzhugengduoBean = JsonUtil.json2Bean(s, GuanzhugengduoBean.class);
                // Each reply replaces datas instead of extending it, so only the newest page's
                // items match tap positions.
                datas = guanzhugengduoBean.getData();
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            // A failed request leaves the shown page and datas unchanged.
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
        //更多按钮的点击事件
        view.findViewById(R.id.fragment_guanzhugengduo_list_tuijian_gengduo_rl).setOnClickListener(this);
        view.findViewById(R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_rl).setOnClickListener(this);
        gengduo_tv = (TextView) view.findViewById(R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_tv);
        // The heading text of the shared layout is set in code for this fragment.
        gengduo_tv.setText("风云人物");

        //初始化推荐
        tuijian_rv = (RecyclerView) view.findViewById(R.id.fragment_guanzhugengduo_list_tuijian_rv);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        tuijian_rv.setLayoutManager(mLayoutManager);
        adapter = new GuangzhugengduoAdapter(getContext());
        adapter.setOnItemClickListener(new GuangzhugengduoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // true routes the follow callback's reload to the recommendation list.
                guanzhu(datas.get(position), true);
            }
        });
        tuijian_rv.setItemAnimator(new DefaultItemAnimator());
        tuijian_rv.setAdapter(adapter);
        //初始化详情
        xiangqing_rv = (RecyclerView) view.findViewById(R.id.fragment_guanzhugengduo_list_xiangqing_rv);
        xiangqingLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        xiangqing_rv.setLayoutManager(xiangqingLayoutManager);
        xiangqingAdapter = new GuangzhugengduoAdapter(getContext());
        xiangqingAdapter.setOnItemClickListener(new GuangzhugengduoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // false routes the reload to getDatas.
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
        // tuijian must be final for the anonymous Runnable to read it.
        GuangzhugengduoAdapter.guanzhu(getContext(), item, new Runnable() {
            @Override
            public void run() {
                if (tuijian) {
                    // Reloads the page currently held in page, for example page 2 after one "more"
                    // tap, rather than page 1.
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
            case R.id.fragment_guanzhugengduo_list_tuijian_gengduo_rl:
                //获取推荐列表
                page++;
                // page only grows here and is never reset, so each tap fetches the next page.
                getTuijianDatas(page);
                break;
            case R.id.fragment_guanzhugengduo_list_xiangqing_gengduo_rl:
                //跳转到更多全部
                Intent intent = new Intent(getContext(), GuanzhugengduoActivity.class);
                // 4 matches the type value that getDatas posts to follow/moreFollow.
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
        }
    }
}
