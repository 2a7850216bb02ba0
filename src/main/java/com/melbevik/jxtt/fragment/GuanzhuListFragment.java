/*
 * Lists the accounts the stored user follows, and a tap on an entry unfollows it. onCreateView
 * builds the RecyclerView and adapter first. getDatas then posts the stored user_id and, on a
 * recode of 400, replaces datas and the adapter's list. onItemClick sends the unfollow for the
 * tapped entry, and a successful answer calls getDatas again so the list is reloaded from the
 * server.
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

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.GuanzhuListAdapter;
import com.melbevik.jxtt.bean.GuanzhuListBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GuanzhuListFragment extends Fragment implements GuanzhuListAdapter.OnItemClickListener {
  private final static String TAG = GuanzhuListFragment.class.getSimpleName();
  private RecyclerView rv;
  private GuanzhuListAdapter adapter;
  private List<GuanzhuListBean.DataBean> datas;
  private LinearLayoutManager mLayoutManager;
  private View view;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    view = inflater.inflate(R.layout.fragment_guanzhu_list, container, false);
    initView(view);
    // Requested after initView so the adapter exists when the callback fills it.
    getDatas();
    return view;
  }

  /**
   * Adds nothing beyond the superclass call.
   */
  @Override public void setArguments(@Nullable Bundle args) {
    super.setArguments(args);
  }

  private void initView(View view) {
    rv = (RecyclerView) view.findViewById(R.id.fragment_guanzhu_list_rv);
    // With nested scrolling off, this list does not pass its scroll to a nested-scrolling parent.
    rv.setNestedScrollingEnabled(false);
    //布局管理对象
    mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    rv.setLayoutManager(mLayoutManager);
    //初始化适配器
    adapter = new GuanzhuListAdapter(getContext());
    adapter.setOnItemClickListener(this);

    //设置管理对象
    rv.setItemAnimator(new DefaultItemAnimator());
    //设置适配器
    rv.setAdapter(adapter);
  }

  /**
   * 获取关注列表的数据
   */
  private void getDatas() {
    String user_id = getContext()
        .getSharedPreferences("user", Context.MODE_PRIVATE)
        .getString("user_id", "");

    String url = Contact.addressurl + "follow/followlist";
    RequestParams params = new RequestParams(url);
    params.addBodyParameter("user_id", user_id);
    x.http().post(params, new Callback.CommonCallback<String>() {
      @Override public void onSuccess(String s) {
        Log.e(TAG, "getGuanzhuDatas()=====" + s);
        try {
          JSONObject object = new JSONObject(s);
          int recode = object.getInt("recode");
          if (recode == 400) {
            GuanzhuListBean bean = JsonUtil.json2Bean(s, GuanzhuListBean.class);
            // datas is replaced on each load. onItemClick indexes it by adapter position, so it
            // must stay the list the adapter shows.
            datas = bean.getData();
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override public void onError(Throwable throwable, boolean b) {

      }

      @Override public void onCancelled(CancelledException e) {

      }

      @Override public void onFinished() {

      }
    });
  }

  @Override public void onItemClick(View view, int position) {
    //取消关注
    quxiaoguanzhu(datas.get(position).getId());
  }

  /**
   * 取消我对别人的关注
   */
  private void quxiaoguanzhu(int id) {
    String user_id = getContext()
        .getSharedPreferences("user", Context.MODE_PRIVATE)
        .getString("user_id", "");

    String url = Contact.addressurl + "follow/follow";
    RequestParams params = new RequestParams(url);
    // The followed account's id goes in user_id and the current user in fans_id, with state 0.
    params.addBodyParameter("user_id", id + "");
    params.addBodyParameter("fans_id", user_id);
    params.addBodyParameter("state", "0");
    x.http().post(params, new Callback.CommonCallback<String>() {
      @Override public void onSuccess(String s) {
        Log.e(TAG, s);
        try {
          JSONObject object = new JSONObject(s);
          int recode = object.getInt("recode");
          // A fragment that has left reloads nothing.
          if (recode == 400 && isAdded()) {
            // The reload picks up the server's list after the removal, so the adapter is not
            // edited locally.
            getDatas();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override public void onError(Throwable throwable, boolean b) {
      }

      @Override public void onCancelled(CancelledException e) {
      }

      @Override public void onFinished() {
      }
    });
  }
}
