/*
 * Lists videos from index/videoList filtered by the tag_id field, which a subclass overwrites in
 * its constructor before onCreateView sends the first request. Page 1 loads when the view is
 * created; pull-down resets to page 1 and replaces the list, and pull-up raises page and appends.
 * Tapping the like control calls onItemDianzanClick, which reads the row's current agree_state and
 * posts the opposite value to article/sendAgree without reading the answer.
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
import com.melbevik.jxtt.adapter.ShipinListAdapter;
import com.melbevik.jxtt.bean.ShipinListBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 推荐视频 (index/videoList with tag_id 2), paged with pull-down refresh and pull-up load more.
 * VideoGuanzhuFragment is the same page with tag_id 1.
 */
public class VideoTuijianFragment extends Fragment implements ShipinListAdapter.OnItemDianzanClickListener {
    private static final String TAG = VideoTuijianFragment.class.getSimpleName();
    /**
     * Protected and non-final so that a subclass constructor can set its own tag; it is read on
     * every request, so changing it later affects the next load.
     */
    protected String tag_id = "2";
    private View view;
    private RecyclerView rv;
    /**
     * The page last requested; it is set to 1 in onCreateView and on each pull-down.
     */
    private int page;
    private LinearLayoutManager mLayoutManager;
    private ShipinListAdapter adapter;
    private SmartRefreshLayout refresh_sv;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gongsizhuye_zixun_list, container, false);
        initView(view);
        // Set before the first request so that pull-up continues from page 2.
        page = 1;
        getDatas(page);
        return view;
    }

    /**
     * The parameter shadows the field, so the callback branches on the page this request was sent
     * for.
     */
    private void getDatas(final int page) {
        // When nobody is signed in, an empty user_id is sent as it is; nothing here stops the
        // request.
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl + "index/videoList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("tag_id", tag_id);
        params.addBodyParameter("page", "" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only recode 400 changes the list; other codes, errors and cancels leave it
                    // as it is and show no message.
                    if (object.getInt("recode") == 400) {
                        ShipinListBean bean = JsonUtil.json2Bean(result, ShipinListBean.class);
                        // Page 1 swaps in the new list; later pages go to updateList with true,
                        // the adapter's append path.
                        if (page <= 1) {
                            adapter.setDatas(bean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.updateList(bean.getData(), true);
                        }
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
                // The footer closes as soon as the request is sent, so the list may still grow
                // afterwards when the answer arrives.
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDatas(page);
                // The spinner stops at once, and the replaced list appears when the answer comes
                // in.
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    public void onItemDianzanClick(View v, int position) {
        // Sent before the adapter flips the row: state 0 likes (1), state 1 unlikes (0).
        ShipinListBean.DataBean data = adapter.getDatas().get(position);
        // Any agree_state other than 0 or 1 sends nothing.
        if (data.getAgree_state() == 0) {
            dianzan(1, data.getArticle_id());
        } else if (data.getAgree_state() == 1) {
            dianzan(0, data.getArticle_id());
        }
    }

    /**
     * Posts user_id, article_id and the new state; the answer is only logged, so a failed like
     * leaves the row as the adapter drew it.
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
                Log.e(TAG, result);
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
