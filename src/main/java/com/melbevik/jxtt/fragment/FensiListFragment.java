/*
 * Shows the list returned by follow/fansList for the logged-in user and lets a tap toggle
 * following each entry. getDatas posts the stored user_id and fills the adapter only when the
 * reply's recode is 400. The fragment itself is the adapter's click listener: onItemClick reads
 * the tapped item's state and calls guanzhu with the opposite value. When guanzhu's request
 * returns recode 400, it calls getDatas again so the list shows the new states. Failures, and
 * replies with any other code, leave the list as it was.
 */
package com.melbevik.jxtt.fragment;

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

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.FensiListAdapter;
import com.melbevik.jxtt.bean.FensiListBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FensiListFragment extends Fragment implements FensiListAdapter.OnItemClickListener {
    private static final String TAG = FensiListFragment.class.getSimpleName();

    private View view;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private FensiListAdapter adapter;
    /**
     * Items of the last accepted fansList reply. Tap positions index into this list, which is
     * replaced on every reload.
     */
    private List<FensiListBean.DataBean> datas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fensi_list, container, false);
        initView(view);
        getDatas();
        return view;
    }

    /**
     * Only forwards to the superclass; this class never reads the arguments.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    private void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.fragment_fensi_list_rv);
        // Nested scrolling is turned off, so this list does not dispatch nested scroll events to a
        // parent.
        rv.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new FensiListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    private void getDatas() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id = sharedPreferences.getString("user_id", "");
        String url = Contact.addressurl + "follow/fansList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "getFensiDatas()======" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    // getInt throws JSONException when recode is missing or not numeric. That
                    // exception is caught below and the list stays unchanged.
                    int recode = json.getInt("recode");
                    // Only recode 400 updates the list; any other code is dropped without notice.
                    if (recode == 400) {
                        FensiListBean fensiListBean = JsonUtil.json2Bean(s, FensiListBean.class);
                        datas = fensiListBean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

    @Override
    public void onItemClick(View view, int position) {
        //0表示没有关注,1表示已关注
        if (datas.get(position).getState() == 0) {
            Log.e(TAG, "=====================00000=");
            guanzhu(datas.get(position).getId(), "1");
        } else if (datas.get(position).getState() == 1) {
            Log.e(TAG, "=====================11111111111111=");
            guanzhu(datas.get(position).getId(), "0");
        }
    }

    private void guanzhu(int id, String state) {
        //先获取登录用户的id
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id = sharedPreferences.getString("user_id", "");
        String url = Contact.addressurl + "follow/follow";
        RequestParams params = new RequestParams(url);
        // The tapped item's id is sent as user_id and the logged-in id as fans_id, so the
        // logged-in user is the one following or unfollowing that item.
        params.addBodyParameter("user_id", id + "");
        params.addBodyParameter("fans_id", user_id);
        //state为1时表示关注,为0时表示取消关注
        params.addBodyParameter("state", state);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                try {
                    JSONObject json = new JSONObject(s);
                    int recode = json.getInt("recode");
                    //更新数据
                    if (recode == 400) {
                        // A full refetch rather than a local edit, so the shown state comes from
                        // the server's new list instead of being flipped in place.
                        getDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancellation are ignored, so the tapped item keeps the state it
            // displayed.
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
}
