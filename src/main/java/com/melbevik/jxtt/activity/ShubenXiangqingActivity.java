/*
 * Loads one manual's details by manual_id and the stored user_id, fills in the title, author,
 * type, introduction and cover, and keeps the manual's shelf state in book_state. The parsed
 * manual is held in book, and both the add and read actions wait for it: until
 * manual/manualDetails succeeds with recode 400, taps on them do nothing. setBookState is the only
 * place book_state changes. Reading forwards the id, shelf state, title, cover and share link to
 * the reader that file_type selects.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.ShujiaBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 书本详情: one manual (extras "manual_id", "file_type") from manual/manualDetails. "加入书架" puts it
 * on the user's shelf (mybook/addBook; logged out, the login prompt), "开始阅读" opens it in
 * PDFBofangActivity (file_type 1) or TupianyueduActivity (file_type 2).
 */
public class ShubenXiangqingActivity extends Activity implements View.OnClickListener {

    private static final String TAG = ShubenXiangqingActivity.class.getSimpleName();
    /**
     * Set to -1 when the extra is missing, and sent as such in both requests.
     */
    private int manual_id;
    private int file_type;
    /**
     * Null until the details arrive; onClick checks it before adding or reading.
     */
    private ShujiaBean.DataBean book;
    private int book_state;
    private TextView jiaru_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuben_xiangqing);
        manual_id = getIntent().getIntExtra("manual_id", -1);
        file_type = getIntent().getIntExtra("file_type", -1);
        findViewById(R.id.shubenxiangqing_back_ll).setOnClickListener(this);
        findViewById(R.id.shubenxiangqing_yuedu_tv).setOnClickListener(this);
        jiaru_tv = (TextView) findViewById(R.id.shubenxiangqing_jiaru_tv);
        jiaru_tv.setOnClickListener(this);
        getDatas();
    }

    /**
     * Read afresh on each call, so a login made from the prompt counts on the next tap.
     */
    private String userId() {
        return getSharedPreferences("user", MODE_PRIVATE).getString("user_id", "");
    }

    private void getDatas() {
        RequestParams params = new RequestParams(Contact.addressurl + "manual/manualDetails");
        params.addBodyParameter("manual_id", manual_id + "");
        params.addBodyParameter("user_id", userId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                try {
                    JSONObject j = new JSONObject(s);
                    // Any code other than 400 shows the server's message and leaves the fields
                    // blank, with book still null.
                    if (j.getInt("recode") != 400) {
                        Toast.makeText(ShubenXiangqingActivity.this, j.getString("reinfo"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the "data" object is parsed, into the same item type the shelf list
                    // uses.
                    book = JsonUtil.json2Bean(j.getJSONObject("data").toString(), ShujiaBean.DataBean.class);
                    ((TextView) findViewById(R.id.shubenxiangqing_name_tv)).setText(book.getManual_title());
                    ((TextView) findViewById(R.id.shubenxiangqing_author_tv)).setText(book.getReal_name());
                    ((TextView) findViewById(R.id.shubenxiangqing_type_tv)).setText(book.getManual_type_name());
                    ((TextView) findViewById(R.id.shubenxiangqing_jianjie_tv)).setText(book.getIntroduction());
                    if (book.getImage() != null && !book.getImage().equals("")) {
                        Glide.with(ShubenXiangqingActivity.this).load(book.getImage()).into((ImageView) findViewById(R.id.shubenxiangqing_iv));
                    }
                    setBookState(book.getBook_state());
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

    /**
     * 1 means the manual is on the shelf; any other value offers to add it.
     */
    private void setBookState(int state) {
        book_state = state;
        jiaru_tv.setText(state == 1 ? "已加入书架" : "加入书架");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shubenxiangqing_back_ll:
                finish();
                break;
            case R.id.shubenxiangqing_jiaru_tv:
                if (userId().equals("")) {
                    startActivity(new Intent(this, TishidengluActivity.class));
                } else if (book != null && book_state != 1) {
                    addBook();
                }
                break;
            case R.id.shubenxiangqing_yuedu_tv:
                if (book == null) {
                    break;
                }
                Intent intent;
                // Any file_type other than 1, including -1 from a missing extra, goes to the
                // picture reader.
                if (file_type == 1) {
                    intent = new Intent(this, PDFBofangActivity.class);
                    intent.putExtra("path", book.getPath());
                } else {
                    intent = new Intent(this, TupianyueduActivity.class);
                    // The picture paths are passed as a String array because TupianyueduActivity
                    // reads them with getStringArrayExtra.
                    intent.putExtra("images", book.getImage_path().toArray(new String[0]));
                }
                intent.putExtra("manual_id", manual_id);
                // The readers start from the shelf state current at the moment of the tap.
                intent.putExtra("book_state", book_state);
                intent.putExtra("title", book.getManual_title());
                intent.putExtra("fengmian", book.getImage());
                intent.putExtra("share_url", book.getShare_url());
                startActivity(intent);
                break;
        }
    }

    private void addBook() {
        RequestParams params = new RequestParams(Contact.addressurl + "mybook/addBook");
        params.addBodyParameter("user_id", userId());
        params.addBodyParameter("manual_id", manual_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject j = new JSONObject(s);
                    Toast.makeText(ShubenXiangqingActivity.this, j.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (j.getInt("recode") == 400) {
                        // The label changes only on 400; the server's message shows either way.
                        setBookState(1);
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
}
