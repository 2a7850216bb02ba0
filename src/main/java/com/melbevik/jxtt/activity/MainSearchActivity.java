/*
 * Search screen: a keyword typed into the field is sent either by tapping the search area or by
 * pressing the keyboard's Done key. Both paths reject empty input with a toast and otherwise post
 * keyword, a fixed state and the page to the search endpoint. A response whose recode is 400
 * replaces the list adapter's data with its data array and redraws the list. Page is set to 1 and
 * nothing here changes it, so every search asks for page 1.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.MainSearchAdapter;
import com.melbevik.jxtt.utils.Contact;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索
 */
public class MainSearchActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener {


    /**
     * Tag for logging the raw search response.
     */
    private static final String TAG = MainSearchActivity.class.getSimpleName();

    private EditText et;

    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private MainSearchAdapter adapter;

    /**
     * Sent with every request; set once to 1 in initView.
     */
    private int page;
    /**
     * Last submitted text, shared by the click and editor-action paths.
     */
    private String keyword;


    /**
     * Same transparent status-bar setup as the main tab screen, run before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //透明状态栏 @顶部
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 状态栏深色字体
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);

        //初始化视图
        initView();
    }

    private void initView() {

        //输入框
        et = (EditText) findViewById(R.id.activity_main_search_et);
        // Editor actions, such as the Done key, go to onEditorAction.
        et.setOnEditorActionListener(this);
        //搜索
        (findViewById(R.id.activity_main_search_rl)).setOnClickListener(this);
        //取消
        (findViewById(R.id.activity_main_quxiao_tv)).setOnClickListener(this);
        //删除历史
        (findViewById(R.id.activity_main_shanchu_lishi_rl)).setOnClickListener(this);

        //显示全部
        rv = (RecyclerView) findViewById(R.id.activity_main_search_rv);
        // Vertical, not reversed: results are listed top to bottom in array order.
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        // The adapter starts empty; only a successful search fills it.
        adapter = new MainSearchAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        //搜索结果的适配器
        rv.setAdapter(adapter);

        // The first and only page requested.
        page = 1;//初始化
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.activity_main_quxiao_tv://取消
                finish();
                break;
            case R.id.activity_main_search_rl://搜索
                //关闭手机的键盘
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // An empty field shows a toast and sends no request.
                keyword = et.getText().toString();
                if (!keyword.equals("") && keyword != null) {
                    getDatas(keyword, page);
                    // The keyboard is hidden only on this path, after the request has been sent.
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } else {
                    Toast.makeText(MainSearchActivity.this, "请输入数据", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getDatas(String keyword, int page) {
        // The request carries keyword, state "1" and page as a decimal string.
        String url = Contact.addressurl + "search/search";
        //请求数据
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("state", "1");
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                try {
                    //创建JSONObject对象
                    JSONObject jsonObject = new JSONObject(result);
                    // Only recode 400 updates the list. Any other code, or a body that is not JSON
                    // or has no recode, leaves the earlier results on screen; the JSONException is
                    // caught below.
                    if (jsonObject.getInt("recode") == 400) {
                        //获取数据
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The adapter's data is replaced, not appended, then the whole list is
                        // redrawn.
                        adapter.setDatas(jsonArray);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are silent; the list keeps its last contents.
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

    /**
     * 输入框
     *
     * @param v        输入框
     * @param actionId
     * @param event    事件
     * @return false：交由系统继续处理
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other keyboard actions do not search.
        if (actionId == EditorInfo.IME_ACTION_DONE) {//完成键
            // Same check as the click path, but the keyboard is not hidden here.
            keyword = et.getText().toString();
            if (!keyword.equals("") && keyword != null) {
                getDatas(keyword, page);
            } else {
                Toast.makeText(MainSearchActivity.this, "请输入数据", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false lets the system's own Done handling run as well.
        return false;
    }
}
