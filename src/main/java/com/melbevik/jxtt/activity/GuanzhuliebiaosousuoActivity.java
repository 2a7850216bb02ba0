/*
 * Searches by keyword through a POST to "Search/searchFollowMore", lists the results with paging,
 * and lets the user follow or unfollow a result by tapping it. Each edit of the text field stores
 * the trimmed keyword. An empty keyword hides the list; otherwise the search restarts at page 1 at
 * once. The Done key and pull-to-refresh repeat page 1 with the stored keyword, while load-more
 * increments the shared counter and appends. Each response is handled by the page captured at
 * request time. A failed later page rolls the counter back only if no newer search has reset it.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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

public class GuanzhuliebiaosousuoActivity extends Activity implements TextWatcher, GuangzhugengduoAdapter.OnItemClickListener, View.OnClickListener, TextView.OnEditorActionListener {
    private static final String TAG = GuanzhuliebiaosousuoActivity.class.getSimpleName();

    private EditText et;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private GuangzhugengduoAdapter adapter;
    private SmartRefreshLayout refresh_sv;
    /**
     * 1-based page counter shared by typing, Done, refresh and load-more. Page 1 replaces the list
     * and higher pages append.
     */
    private int page;
    /**
     * Holds the list from the last successful page-1 response; onItemClick reads tapped entries
     * from it by position.
     */
    private List<GuanzhugengduoBean.DataBean> datas;
    /**
     * Trimmed text of the field, set in afterTextChanged; it is null until the first edit.
     */
    private String keyword;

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
        setContentView(R.layout.activity_guanzhuliebiaosousuo);

        // page starts at 1 and is reset when the keyword changes, on refresh, or on the Done key.
        page = 1;

        initView();
    }

    private void initView() {
        findViewById(R.id.guanzhuliebiao_sousuo_back_ll).setOnClickListener(this);

        et = (EditText) findViewById(R.id.guanzhuliebiao_sousuo_et);
        et.addTextChangedListener(this);
        // Both text changes and the Done key trigger searches; only afterTextChanged keeps keyword
        // current.
        et.setOnEditorActionListener(this);

        rv = (RecyclerView) findViewById(R.id.guanzhuliebiao_sousuo_rv);

        mLayoutManager = new LinearLayoutManager(GuanzhuliebiaosousuoActivity.this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);                    //设置一个显示的样式竖向的呈线性还是横向...
        adapter = new GuangzhugengduoAdapter(GuanzhuliebiaosousuoActivity.this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);


        refresh_sv = (SmartRefreshLayout) findViewById(R.id.guanzhuliebiao_sousuo_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances the shared counter before the request; onError steps it back if this
                // page fails.
                page++;

                getDatas(keyword, page);

                // The load-more indicator is finished right after the request is sent, not when
                // the response arrives; the response callback never touches either indicator.
                refresh_sv.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;

                getDatas(keyword, page);

                // As with load-more, the refresh indicator ends as soon as the request is sent.
                refresh_sv.finishRefresh();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes input of only spaces count as empty. Example: "  ab " becomes "ab" and
        // triggers a search for page 1.
        keyword = et.getText().toString().trim();

        if (keyword.equals("") || keyword == null) {
            // An empty keyword hides the list without sending a request; no adapter call is made
            // here, so the earlier rows stay in it while hidden.
            rv.setVisibility(View.GONE);
            page = 1;
        } else {
            rv.setVisibility(View.VISIBLE);

            // A new keyword starts again at page 1 and replaces the list.
            page = 1;
            getDatas(keyword, page);
        }
    }

    /**
     * 联网
     *
     * @param keyword
     * @param page
     */
    private void getDatas(String keyword, int page) {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id = sp.getString("user_id", "");
        String url = Contact.addressurl + "Search/searchFollowMore";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("page", "" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only recode 400 changes the list; any other code leaves the adapter as it
                    // was.
                    int recode = object.getInt("recode");
                    if (recode == 400) {
                        // This page is the captured parameter, so each response is applied as
                        // replace or append according to the request that produced it, even if the
                        // field has changed since.
                        if (page <= 1) {
                            GuanzhugengduoBean bean = JsonUtil.json2Bean(result, GuanzhugengduoBean.class);
                            datas = bean.getData();
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        } else {
                            GuanzhugengduoBean bean = JsonUtil.json2Bean(result, GuanzhugengduoBean.class);
                            List<GuanzhugengduoBean.DataBean> newDatas = bean.getData();

                            // Appends the later page to the rows already shown.
                            adapter.updateList(newDatas, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A page that did not come is asked for again next time, unless a new search has
                // started meanwhile.
                if (page > 1 && GuanzhuliebiaosousuoActivity.this.page == page) {
                    // Example: page 3 fails while the field still reads 3, so the field drops to 2
                    // and the next load-more asks for 3 again. If typing has reset the field to 1,
                    // it stays 1.
                    GuanzhuliebiaosousuoActivity.this.page--;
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
     * 点击关注
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Toggles the tapped result: state 0 sends "1" and state 1 sends "0", and any other state
        // does nothing.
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
     * @param user_id
     * @param state   0:解除关注，1:关注
     */
    private void guanzhu(int user_id, String state) {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // The stored current user is sent as fans_id and the tapped entry as user_id; the response
        // is only logged and parsed for "recode".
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
            case R.id.guanzhuliebiao_sousuo_back_ll:
                finish();
                break;
        }
    }

    /**
     * 软键盘完成键监听
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done reruns page 1 with the stored keyword. Returning false leaves the event unconsumed,
        // so the system's default Done handling still applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            page = 1;
            getDatas(keyword, page);
        }
        return false;
    }
}
