/*
 * Shows the signed-in user's manuals in pages: pull-down reloads page 1 and pull-up requests the
 * next page. A single getDatas call serves all three triggers, which are view creation, the
 * refresh layout and a successful return from the editor. The callback chooses between replace and
 * append by the page it was sent for, and it closes the matching refresh or load-more indicator
 * itself. Tapping a row passes that manual's id to the editor and waits for its result under
 * REQUEST_CODE.
 */
package com.melbevik.jxtt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ZuopinbianjiActivity;
import com.melbevik.jxtt.adapter.ZuopinShouceListAdapter;
import com.melbevik.jxtt.bean.ShouceBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 作品管理 › 手册: the user's manuals from manual/myManual, page by page. The edit icon opens
 * ZuopinbianjiActivity (manage_type 1), and a RESULT_OK return reloads page 1.
 */
public class ZuopinguanliShouceFragment extends Fragment implements ZuopinShouceListAdapter.OnItemClickListener {

    private static final String TAG = ZuopinguanliShouceFragment.class.getSimpleName();
    /**
     * onActivityResult matches this code to tell the editor's result apart from any other.
     */
    private static final int REQUEST_CODE = 1;
    private ZuopinShouceListAdapter adapter;
    private SmartRefreshLayout refresh_sv;
    /**
     * The page last requested; it is reset to 1 on view creation, on pull-down and on return from
     * the editor.
     */
    private int page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gongsizhuye_zixun_list, container, false);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ZuopinShouceListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
        refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.fragment_gongsizhuye_zixun_list_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page = page + 1;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDatas(page);
            }
        });
        // refresh_sv is assigned above, before this first request, so the callback's finishRefresh
        // has a view to act on.
        page = 1;
        getDatas(page);
        return view;
    }

    private void getDatas(final int page) {
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "manual/myManual");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                // Parsed without a separate JSON check, so the status comes from bean.getRecode().
                ShouceBean bean = JsonUtil.json2Bean(s, ShouceBean.class);
                // Page 1 always replaces the list, using an empty list when recode is not 400, so
                // a user with no manuals sees an empty list rather than stale rows. Later pages
                // append only on 400; otherwise they just stop the footer.
                if (page == 1) {
                    adapter.setDatas(bean.getRecode() == 400 ? bean.getData() : new ArrayList<ShouceBean.DataBean>());
                    adapter.notifyDataSetChanged();
                    refresh_sv.finishRefresh();
                } else {
                    if (bean.getRecode() == 400) {
                        // Appends into the adapter's own list through getDatas, then redraws
                        // everything with notifyDataSetChanged.
                        adapter.getDatas().addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                    }
                    refresh_sv.finishLoadmore();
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
        Intent intent = new Intent(getContext(), ZuopinbianjiActivity.class);
        // The tapped row's manual_id goes under the key "id".
        intent.putExtra("id", adapter.getDatas().get(position).getManual_id());
        intent.putExtra("manage_type", 1);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as backing out of the editor, leaves both the
        // list and page unchanged.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            page = 1;
            getDatas(page);
        }
    }
}
