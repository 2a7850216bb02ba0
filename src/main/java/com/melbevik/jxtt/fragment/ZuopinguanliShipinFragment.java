/*
 * Lists the user's videos page by page with pull-to-refresh and load-more, and opens an editor for
 * a tapped video, reloading the first page when the editor returns success. onCreateView only
 * inflates the layout; onActivityCreated then builds the RecyclerView, adapter and refresh
 * listener and requests page 1. getDatas posts the stored user id, a fixed sort value and the page
 * number. Its callback either replaces the adapter's list (page 1) or hands it the next page. The
 * page field is shared by the listeners, the error path and the result handler.
 */
package com.melbevik.jxtt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ZuopinbianjiActivity;
import com.melbevik.jxtt.adapter.ZuopinguanliShipinAdapter;
import com.melbevik.jxtt.bean.ShipinListBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZuopinguanliShipinFragment extends Fragment implements ZuopinguanliShipinAdapter.OnItemClickListener {

    private static final String TAG = ZuopinguanliShipinFragment.class.getSimpleName();
    /**
     * Checked in onActivityResult, so only results from the editor started in onItemClick trigger
     * a reload.
     */
    private static final int REQUEST_CODE = 1;
    private View view;
    private RecyclerView rv;
    private ZuopinguanliShipinAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private SmartRefreshLayout refresh_sv;
    /**
     * Holds only page 1's items; onItemClick reads the tapped article id from it.
     */
    private List<ShipinListBean.DataBean> datas;
    private int page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_gongsizhuye_zixun_list, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView looks up children of the view field set in onCreateView, so it must run after
        // inflation.
        initView();

        page = 1;
        getDatas(page);
    }


    /**
     * The parameter shadows the field. The callback compares the parameter, while onError changes
     * the field through ZuopinguanliShipinFragment.this.
     */
    private void getDatas(final int page) {
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl + "index/videoList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("my_user_id", user_id);
        params.addBodyParameter("sort", "sort");
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                ShipinListBean bean = JsonUtil.json2Bean(s, ShipinListBean.class);
                // On page 1, recode 400 replaces the list. Any other code installs an empty list,
                // so items from an earlier load disappear.
                if (page==1){
                    if (bean.getRecode()==400){
                        datas = bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }else {
                        adapter.setDatas(new ArrayList<ShipinListBean.DataBean>());
                        adapter.notifyDataSetChanged();
                    }

                    refresh_sv.finishRefresh();
                }else {
//        更多
                    if (bean.getRecode() == 400) {
                        List<ShipinListBean.DataBean>    newDatas = bean.getData();
                        // A later page goes to updateList with true and is not added to datas.
                        adapter.updateList(newDatas, true);

                    } else {
                        // Any other code on a later page calls updateList with null and false.
                        adapter.updateList(null, false);

                    }
                    refresh_sv.finishLoadmore();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Example: load-more moved the field to 5 and the request failed, so it goes back
                // to 4 and the next load-more asks for page 5 again.
                if (page > 1) {
                    ZuopinguanliShipinFragment.this.page--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success and after error alike, so both indicators stop
                // whatever the outcome.
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
            }
        });
    }

    private void initView() {
        rv = (RecyclerView) view.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new ZuopinguanliShipinAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.fragment_gongsizhuye_zixun_list_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Neither listener closes its indicator itself; the request callback does that
                // when it finishes.
                page = page + 1;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDatas(page);
            }
        });


    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getContext(),ZuopinbianjiActivity.class);
        // Sends the article id of the tapped row together with a fixed manage_type of 3.
        intent.putExtra("id", datas.get(position).getArticle_id());
        intent.putExtra("manage_type",3);
        startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_CODE reloads page 1; a cancelled editor or another request
        // code leaves the list as it is.
        if (requestCode==REQUEST_CODE&&resultCode==Activity.RESULT_OK){
            page=1;
            getDatas(page);
        }
    }
}
