/*
 * Loads the comments for article_id from comment/commentList into the adapter. The send button
 * posts the typed text with the user_id stored in "user" preferences. On success it clears the
 * input and reloads the whole list. Both replies treat recode 400 as success; the send reply's
 * reinfo message is shown as a toast.
 */
package com.melbevik.jxtt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.PinglunListAdapter;
import com.melbevik.jxtt.bean.PinglunListBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文章的评论列表, 底部发表评论
 */
public class PinglunListActivity extends FragmentActivity implements View.OnClickListener {
    private int article_id;
    private PinglunListAdapter adapter;
    private EditText pinglun_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun_list);
        // A missing extra gives -1, which is sent as "-1".
        article_id = getIntent().getIntExtra("article_id", -1);
        RecyclerView rv = (RecyclerView) findViewById(R.id.pinglun_list_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PinglunListAdapter(this);
        rv.setAdapter(adapter);
        pinglun_et = (EditText) findViewById(R.id.pinglun_list_et);
        findViewById(R.id.pinglun_list_back_ll).setOnClickListener(this);
        findViewById(R.id.pinglun_list_fasong_tv).setOnClickListener(this);
        getDatas();
    }

    private void getDatas() {
        RequestParams params = new RequestParams(Contact.addressurl + "comment/commentList");
        params.addBodyParameter("article_id", article_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Any other recode leaves the current list unchanged, and a reply that is not
                    // JSON only prints a stack trace.
                    if (new JSONObject(s).getInt("recode") == 400) {
                        // The reply is parsed twice: once for the code and once into the bean for
                        // the list.
                        adapter.setDatas(JsonUtil.json2Bean(s, PinglunListBean.class).getData());
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only a toast; whatever list is shown stays.
                Toast.makeText(PinglunListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //发表评论
    private void fasong() {
        // Empty when no user id is stored; it is sent as it is.
        String user_id = getSharedPreferences("user", MODE_PRIVATE).getString("user_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "comment/sendComment");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("article_id", article_id + "");
        // The content is trimmed but not checked here, so an empty comment still goes to the
        // server, and its reinfo is shown.
        params.addBodyParameter("content", pinglun_et.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // The server's reinfo is shown whether or not the comment was accepted.
                    Toast.makeText(PinglunListActivity.this, json.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (json.getInt("recode") == 400) {
                        pinglun_et.setText("");
                        // Reloads the full list rather than inserting locally, so the new comment
                        // appears in the server's order.
                        getDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(PinglunListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinglun_list_back_ll:
                finish();
                break;
            case R.id.pinglun_list_fasong_tv:
                fasong();
                break;
        }
    }
}
