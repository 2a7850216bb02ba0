/*
 * Shows the signed-in user's comments as a paged vertical list loaded from the comment/myComment
 * endpoint. It lets the user delete every comment on the first page or only the ones ticked in the
 * adapter. Pull-to-refresh reloads page 1, which replaces the list, and load-more raises page and
 * appends the reply. The edit flag bianji comes from the fragment arguments and controls the
 * bottom bar and the adapter's selection mode. Deletes go through shanchu to comment/delComment.
 * When the reply code is 400, shanchu leaves edit mode, reports 0 to the host activity through
 * CallBackPingLunValue and reloads page 1.
 */
package com.melbevik.jxtt.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.WodepinglunAdapter;
import com.melbevik.jxtt.bean.WodepinglunBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * 我的评论
 * */
public class WodePinglunFragment extends Fragment implements View.OnClickListener , WodepinglunAdapter.OnSelectListener{
    private static final String TAG = WodePinglunFragment.class.getSimpleName();
    private SmartRefreshLayout refresh_sv;
    private View view;
    private int bianji;
    private int page;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rv;
    private WodepinglunAdapter adapter;
    private List<WodepinglunBean.DataBean> datas;
    private LinearLayout bottom_ll;
    private TextView bottom_qingkong_tv;
    private TextView bottom_shanchu_tv;
    /**
     * Set in onAttach by casting the host activity, which must implement CallBackPingLunValue or
     * the cast throws.
     */
    CallBackPingLunValue callBackValue;
    /**
     * Receives the edit flag after a successful delete so the host can leave edit mode too.
     */
    public interface CallBackPingLunValue {
        public void SendPingLunMessageValue(int bianji);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (CallBackPingLunValue) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wodepinglun_list,container,false);
        Bundle bundle = getArguments();
        if (bundle != null){
            // A missing key gives -1 and a missing bundle leaves 0, and both keep the bottom bar
            // hidden.
            bianji = bundle.getInt("bianji",-1);
        }

        initView(view);
        // page is the shared counter that onLoadmore raises and onRefresh and shanchu reset to 1.
        page = 1;
        getDatas(page);

        return view;
    }

    /**
     * The final page parameter is the value captured for this request, so a later change to the
     * field does not affect how this reply is handled. Page 1 or lower replaces the list, and
     * higher pages append through updateList.
     */
    private void getDatas(final int page){
        SharedPreferences mySharedPreferences = getContext().getSharedPreferences("user", Activity.MODE_PRIVATE);
        String user_id = mySharedPreferences.getString("user_id", "");

        String url =  Contact.addressurl+"comment/myComment";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("page", page+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                try {
                    JSONObject object = new JSONObject(s);
                    if(page <= 1){
                        // The code treats recode 400 as a reply carrying comments.
                        if(object.getInt("recode") == 400){
                            WodepinglunBean bean = JsonUtil.json2Bean(s, WodepinglunBean.class);
                            // Only first-page data is kept in datas, so the clear button sends ids
                            // from page 1 even after more pages have been appended.
                            datas = bean.getData();

                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        }else {
                            // A non-400 first page shows an empty list, and a clear tap then only
                            // shows the toast.
                            datas = new ArrayList<>();
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        if(object.getInt("recode") == 400){
                            WodepinglunBean bean = JsonUtil.json2Bean(s, WodepinglunBean.class);
                            List<WodepinglunBean.DataBean> newDatas = bean.getData();

                            // true with new rows appends them; the non-400 branch passes null with
                            // false when a later page returns nothing usable.
                            adapter.updateList(newDatas,true);
                        }else {
                            adapter.updateList(null,false);
                        }
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON is printed and ignored, leaving the list as it was.
                    e.printStackTrace();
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

            }
        });
    }

    private void initView(View view){
        bottom_ll = (LinearLayout)view.findViewById(R.id.fragment_wodepinglun_list_bottom_ll);
        bottom_qingkong_tv = (TextView)view.findViewById(R.id.fragment_wodepinglun_list_bottom_qingkong_tv);
        bottom_qingkong_tv.setOnClickListener(this);
        bottom_shanchu_tv = (TextView)view.findViewById(R.id.fragment_wodepinglun_list_bottom_shanchu_tv);
        bottom_shanchu_tv.setOnClickListener(this);

        //判断编辑状态  底部显示
        if(bianji == 1){
            bottom_ll.setVisibility(View.VISIBLE);
        }else {
            bottom_ll.setVisibility(View.GONE);
        }

        rv = (RecyclerView)view.findViewById(R.id.fragment_wodepinglun_list_rv);
        mLayoutManager =  new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new WodepinglunAdapter(getContext());
        // The adapter receives the same flag so rows show selection controls only in edit mode.
        adapter.setBianji(bianji);
        adapter.setOnSelectListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        // The refresh layout drives paging. Its spinners are closed as soon as the request is
        // sent, because getDatas returns before the reply arrives.
        refresh_sv = (SmartRefreshLayout)view.findViewById(R.id.fragment_wodepinglun_list_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, after the first page, two load-more pulls request pages 2 and then
                // 3.
                page++;
                getDatas(page);
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the reply replace the list instead of appending to it.
                page = 1;
                getDatas(page);
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shared by both branches; only the branch that runs appends to it.
        StringBuilder sb = new StringBuilder();
        switch (v.getId()){
            //清空
            case R.id.fragment_wodepinglun_list_bottom_qingkong_tv:
                //选中所有
                if(datas == null || datas.size() <= 0){
                    Toast.makeText(getContext(),"请选择",Toast.LENGTH_SHORT).show();
                }else {
                    // One id is sent as is, and several are joined with commas, so comment ids 3,
                    // 7 and 12 become "3,7,12".
                    if(datas.size() == 1){
                        // Mark "1" goes with clearing all loaded comments, and mark "2" goes with
                        // deleting only the selected ones.
                        shanchu(""+datas.get(0).getComment_id(), "1");
                    }else {
                        for (int i = 0; i < datas.size(); i++) {
                            if(i == 0){
                                sb.append(""+datas.get(i).getComment_id());
                            }else {
                                sb.append(","+datas.get(i).getComment_id());
                            }
                        }

                        shanchu(sb.toString(), "1");
                    }
                }
                break;
            //删除
            case R.id.fragment_wodepinglun_list_bottom_shanchu_tv:
                //删除
                List<String> xuanzhong = adapter.getXuanzhong();
                if(xuanzhong.size() <= 0){
                    Toast.makeText(getContext(),"请选择",Toast.LENGTH_SHORT).show();
                }else {
                    if(xuanzhong.size() == 1){
                        shanchu(""+xuanzhong.get(0),"2");
                    }else {
                        for (int i = 0; i < xuanzhong.size(); i++) {
                            if(i == 0){
                                sb.append(""+xuanzhong.get(i));
                            }else {
                                sb.append(","+xuanzhong.get(i));
                            }
                        }

                        shanchu(sb.toString(),"2");
                    }
                }
                break;
        }
    }

    /*
    * 删除后    重新获取数据
    * */
    private void shanchu(String ids,final String mark){
        SharedPreferences mySharedPreferences = getContext().getSharedPreferences("user", Activity.MODE_PRIVATE);
        String user_id = mySharedPreferences.getString("user_id", "");

        String url =  Contact.addressurl+"comment/delComment";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("comment_ids", ids);
        params.addBodyParameter("mark", mark);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                try {
                    JSONObject object = new JSONObject(s);
                    if(object.getInt("recode") == 400){
                        //删除成功   界面恢复
                        bottom_ll.setVisibility(View.GONE);
                        bottom_shanchu_tv.setText("删除");
                        // Resetting page along with the flag makes the reload replace the list
                        // instead of appending.
                        bianji = 0;
                        page = 1;

                        callBackValue.SendPingLunMessageValue(bianji);
                        adapter.setBianji(bianji);
                        // A fresh empty selection keeps deleted ids out of the counter and the
                        // next delete.
                        adapter.setXuanzhong(new ArrayList<String>());
                        adapter.notifyDataSetChanged();

                        getDatas(page);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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

            }
        });
    }

    /**
     * Called after each tick change. It shows the selected count on the delete button, so two
     * ticked rows give "删除(2)" and none gives "删除".
     */
    @Override
    public void onSelect(View view, int position) {
        if(adapter.getXuanzhong().size() <= 0){
            bottom_shanchu_tv.setText("删除");
        }else {
            bottom_shanchu_tv.setText("删除("+adapter.getXuanzhong().size()+")");
        }
    }
}
