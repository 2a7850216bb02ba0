/*
 * Searches videos by keyword and shows the hits in a vertical list. initView wires the text field,
 * the search button and the cancel text, and sets up the RecyclerView and its adapter before any
 * request can run. The Done key and the search button both call search, which posts the keyword
 * with the stored user id and page 1 to index/videoSearch. A recode of 400 replaces the adapter's
 * data with the answer's list; any other answer or a failure leaves the current hits on screen.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.VideoSearchAdapter;
import com.melbevik.jxtt.bean.VideoSearchBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 视频搜索: a keyword searches the videos; a hit opens the player.
 */
public class VideoSearchActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = VideoSearchActivity.class.getSimpleName();

    private EditText et;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private VideoSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        initView();
    }

    private void initView() {
        et = (EditText) findViewById(R.id.activity_video_search_et);
        et.setOnEditorActionListener(this);
        findViewById(R.id.activity_video_search_rl).setOnClickListener(this);
        findViewById(R.id.activity_video_quxiao_tv).setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.activity_video_search_rv);
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        // Created empty; it holds nothing until the first successful search.
        adapter = new VideoSearchAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_video_quxiao_tv:
                finish();
                break;
            case R.id.activity_video_search_rl:
                // The keyboard is hidden only when a request was actually sent, so after the
                // empty-keyword prompt it stays open for typing.
                if (search()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action searches; other IME actions, for example Next or Go, do nothing
        // here.
        if (actionId == EditorInfo.IME_ACTION_DONE) {//完成键
            search();
        }
        // Returning false leaves the action unconsumed, so the text view's own default handling
        // for Done still runs after the search.
        return false;
    }

    /**
     * An empty keyword sends nothing and shows a prompt, as on the main search screen.
     */
    private boolean search() {
        String keyword = et.getText().toString();
        // The text is not trimmed, so a keyword of only spaces passes this check and is sent.
        if (keyword.equals("")) {
            Toast.makeText(this, "请输入数据", Toast.LENGTH_SHORT).show();
            return false;
        }
        String user_id = getSharedPreferences("user", MODE_PRIVATE).getString("user_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "index/videoSearch");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("keyword", keyword);
        // Always page 1, so each search replaces the list rather than appending further pages.
        params.addBodyParameter("page", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                VideoSearchBean bean = JsonUtil.json2Bean(result, VideoSearchBean.class);
                // 400 is the success code here, and the bean's data list becomes the adapter's
                // whole content.
                if (bean.getRecode() == 400) {
                    adapter.setDatas(bean.getData());
                    adapter.notifyDataSetChanged();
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
        return true;
    }
}
