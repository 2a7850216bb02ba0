/*
 * Lists videos for a profile whose id comes from the fragment's "user_id" argument, sent alongside
 * the logged-in user_id from the "user" preferences. onCreateView reads the argument, builds the
 * RecyclerView and adapter, then requests page 1 of index/videoList with type 2. A response whose
 * recode is 400 is parsed into ShipinListBean, and its data replaces the adapter's contents. Any
 * other recode, a parse failure or a network error leaves the list as it was.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.GonsizhuyeShipinListAdapter;
import com.melbevik.jxtt.bean.ShipinListBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GongsizhuyeShipinFragment extends Fragment{
    private static final String TAG=GongsizhuyeShipinFragment.class.getSimpleName();
    private View view;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private GonsizhuyeShipinListAdapter adapter;
    private List<ShipinListBean.DataBean> datas;
    /**
     * The user_id passed in the fragment arguments. It stays null if the fragment was created
     * without arguments.
     */
    private String my_user_id;

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout and RecyclerView id as GongsizhuyeZixunFragment.
        view=inflater.inflate(R.layout.fragment_gongsizhuye_zixun_list,container,false);
        Bundle bundle=getArguments();
        if(bundle!=null){
            my_user_id=bundle.getString("user_id");
        }
        // initView runs before the request, so adapter exists when the callback fills it.
        initView(view);
        // Only page 1 is ever requested, because nothing calls getDatas with another page.
        getDatas(1);
        return view;
    }

    private void getDatas(int page) {
        SharedPreferences sp=getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id=sp.getString("user_id","");
        String url=Contact.addressurl+"index/videoList";
        RequestParams params=new RequestParams(url);
        // my_user_id names the profile being shown, while user_id is the viewer read from
        // preferences.
        params.addBodyParameter("my_user_id",my_user_id);
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("type","2");
        params.addBodyParameter("page",page+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json=new JSONObject(s);
                    int recode=json.getInt("recode");
                    // Only recode 400 counts as success. With any other recode, datas and the
                    // adapter stay unchanged.
                    if(recode==400){
                        ShipinListBean bean= JsonUtil.json2Bean(s,ShipinListBean.class);
                        datas=bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks an integer recode, ends here and is
                    // only printed.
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

    private void initView(View view) {
        rv=(RecyclerView)view.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv);
        mLayoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(mLayoutManager);
        // The adapter starts with no data until the first successful response.
        adapter=new GonsizhuyeShipinListAdapter(getContext());
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }
}
