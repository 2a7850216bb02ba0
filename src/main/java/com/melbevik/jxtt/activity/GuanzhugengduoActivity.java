/*
 * Shows a paged list fetched by POST from "follow/moreFollow" for the stored user and the intent's
 * "type", and lets the user follow or unfollow an entry by tapping it. A single page counter is
 * shared by pull-to-refresh, which resets it to 1 and replaces the list, and load-more, which
 * increments it and appends. getDatas captures the page it was called with, and its callback uses
 * that value to choose between replace and append and to pick which indicator to finish. Taps go
 * from onItemClick to guanzhu, which posts the toggled follow state for the tapped entry.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.GuangzhugengduoAdapter;
import com.melbevik.jxtt.bean.GuanzhugengduoBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GuanzhugengduoActivity extends Activity implements GuangzhugengduoAdapter.OnItemClickListener, View.OnClickListener {
    private static final String TAG = GuanzhugengduoActivity.class.getSimpleName();


    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private GuangzhugengduoAdapter adapter;
    private SmartRefreshLayout refresh_sv;
    /**
     * 1-based number of the last page requested. Page 1 replaces the adapter's list and higher
     * pages append to it.
     */
    private int page;
    /**
     * Holds the list from the most recent page-1 response; onItemClick looks up tapped entries in
     * it by position.
     */
    private List<GuanzhugengduoBean.DataBean> datas;
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzhugengduo);

        // Passed through unchanged as the "type" request parameter; -1 is sent when the extra is
        // missing.
        type = getIntent().getIntExtra("type", -1);
        page = 1;

        // The response callback uses adapter and refresh_sv, which initView creates right after
        // this call.
        getDatas(type, page);

        initView();
    }

    private void initView() {
        findViewById(R.id.guanzhugengduo_back_ll).setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.activity_guanzhugengduo_list_rv);

        mLayoutManager = new LinearLayoutManager(GuanzhugengduoActivity.this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);                    //设置一个显示的样式竖向的呈线性还是横向...
        adapter = new GuangzhugengduoAdapter(GuanzhugengduoActivity.this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);


        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_guanzhugengduo_list_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more advances the shared counter before requesting, and onError steps it
                // back on failure. Example: after page 1, load-more asks for page 2; if that
                // fails, page returns to 1 and the next load-more asks for 2 again.
                page++;

                getDatas(type, page);

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always starts over at page 1, and that response replaces the list
                // instead of appending.
                page = 1;

                getDatas(type, page);

            }
        });
    }

    /**
     * 联网
     *
     * @param page
     */
    private void getDatas(int type, int page) {
        // The current user's id is read from the "user" preferences; an empty string is sent if
        // none is stored.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id = sp.getString("user_id", "");
        String url = Contact.addressurl + "follow/moreFollow";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("type", "" + type);
        params.addBodyParameter("page", "" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "==========getDatas()=======" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // This page is the parameter captured when the request was sent, not the
                    // field. A later refresh or load-more therefore cannot change how this
                    // response is handled.
                    if (page <= 1) {
                        int recode = object.getInt("recode");
                        // The list is only updated when recode is 400; the refresh ends either
                        // way.
                        if (recode == 400) {
                            GuanzhugengduoBean bean = JsonUtil.json2Bean(result, GuanzhugengduoBean.class);
                            datas = bean.getData();
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        }
                        refresh_sv.finishRefresh();
                    } else {
                        // A load-more response with recode 400 appends its entries; any other
                        // recode calls updateList with null and false. The load-more indicator is
                        // finished in both branches.
                        int recode = object.getInt("recode");
                        if (recode == 400) {
                            GuanzhugengduoBean bean = JsonUtil.json2Bean(result, GuanzhugengduoBean.class);
                            List<GuanzhugengduoBean.DataBean> newDatas = bean.getData();

                            adapter.updateList(newDatas, true);
                            refresh_sv.finishLoadmore();
                        } else {
                            adapter.updateList(null, false);
                            refresh_sv.finishLoadmore();
                        }
                    }

                } catch (JSONException e) {
                    // A response that is not JSON, or has no integer "recode", ends here with only
                    // a stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The indicator ends, and a page that did not come is asked for again next time.
                if (page <= 1) {
                    refresh_sv.finishRefresh();
                } else {
                    // The field is decremented, not the captured parameter, which undoes the
                    // increment made in onLoadmore.
                    GuanzhugengduoActivity.this.page--;
                    refresh_sv.finishLoadmore();
                }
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
     * 联网控制关注
     */
    @Override
    public void onItemClick(View view, int position) {
        // Tapping toggles the follow state: state 0 sends "1" and state 1 sends "0", and any other
        // state does nothing. The entry's id becomes the user_id of the request.
        if (datas.get(position).getState() == 0) {
            //未关注去关注
            Log.e(TAG, "=====================00000=");
            guanzhu(datas.get(position).getId(), "1");
        } else if (datas.get(position).getState() == 1) {
            Log.e(TAG, "=====================11111111111111=");
            guanzhu(datas.get(position).getId(), "0");
        }
    }

    /**
     * 联网
     *
     * @param state 0:解除关注，1:关注
     */
    private void guanzhu(int user_id, String state) {
        // Posts to "follow/follow" with the tapped entry as user_id and the stored current user as
        // fans_id. The response is only logged and parsed for "recode"; no list entry is changed
        // here.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        final String fans_id = sp.getString("user_id", "");

        String url = Contact.addressurl + "follow/follow";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", "" + user_id);
        params.addBodyParameter("fans_id", fans_id);
        params.addBodyParameter("state", state);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    object.getInt("recode");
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
    public void onClick(View v) {
        // Only the back control is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.guanzhugengduo_back_ll:
                finish();
                break;
        }
    }
}
