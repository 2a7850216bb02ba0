/*
 * Collects the rest of a picture-book upload and posts it as one multipart request: the intent
 * extras from the previous step, a category picked from a list loaded from the server, and up to
 * nine pictures from the image picker. onCreate reads the extras and starts the category fetch.
 * onItemClick fills classify and onActivityResult fills images, and the save button checks both
 * before it calls shangchuan. While the upload runs, the progress overlay is shown and the button
 * is made unclickable; onFinished restores both whatever the outcome.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.ShoucefenleiAdapter;
import com.melbevik.jxtt.bean.ShangchuanfenleiBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Upload step for a manual of manual_type 1 (企业宣传), a picture book: the user picks its category
 * (ShoucefenleiAdapter over manual/uploadClassify) and its pictures, and manual/addManual gets them
 * as multipart with file_type 2. The extras are those of Shangchuanziliao2Activity.
 */
public class ShangchuanziliaoActivity extends Activity implements View.OnClickListener, ShoucefenleiAdapter.OnItemClickListener {

    private static final String TAG = ShangchuanziliaoActivity.class.getSimpleName();
    /**
     * Matched in onActivityResult so the picker's result is told apart from any other.
     */
    private static final int REQUEST_CODE = 1;
    private String title;
    private String introduction;
    private String image;
    private int manual_type;
    private int industry_type;
    private ShoucefenleiAdapter adapter;
    private TextView fenlei_tv;
    private TextView tupian_tv;
    private Button baocun_btn;
    private RelativeLayout jindu_rl;
    /**
     * An empty string means no category has been chosen yet, and the save check tests for it.
     */
    private String classify = "";
    /**
     * The picker result replaces this list as a whole rather than adding to it. It starts empty,
     * so the size check before upload fails until pictures are picked.
     */
    private List<String> images = new ArrayList<>();

    /**
     * Hands each picker thumbnail to Glide, which loads the path into the given ImageView.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangchuanziliao);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        introduction = intent.getStringExtra("introduction");
        image = intent.getStringExtra("image");
        // Falls back to -1 when the extra is missing, and that value is uploaded as a string.
        manual_type = intent.getIntExtra("manual_type", -1);
        industry_type = intent.getIntExtra("industry_type", -1);

        findViewById(R.id.shangchuanziliao_back_ll).setOnClickListener(this);
        fenlei_tv = (TextView) findViewById(R.id.shangchuanziliao_fenlei_tv);
        tupian_tv = (TextView) findViewById(R.id.shangchuanziliao_tupian_tv);
        tupian_tv.setOnClickListener(this);
        baocun_btn = (Button) findViewById(R.id.shangchuanziliao_btn);
        baocun_btn.setOnClickListener(this);
        jindu_rl = (RelativeLayout) findViewById(R.id.shangchuanziliao_jindu_rl);
        // Animated loading image inside the progress overlay, which is visible only while an
        // upload runs.
        Glide.with(this).load(R.drawable.jiazai).into((ImageView) findViewById(R.id.shangchuanziliao_jindu_iv));
        RecyclerView rv = (RecyclerView) findViewById(R.id.shangchuanziliao_fenlei_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShoucefenleiAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
        // Categories are fetched once at creation, and the list stays empty until a response
        // arrives; onError does nothing, so a failed request leaves it empty.
        getFenlei();
    }

    private void getFenlei() {
        x.http().post(new RequestParams(Contact.addressurl + "manual/uploadClassify"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                ShangchuanfenleiBean bean = JsonUtil.json2Bean(s, ShangchuanfenleiBean.class);
                // Only recode 400 fills the list; any other code leaves the adapter as it was.
                if (bean.getRecode() == 400) {
                    adapter.setDatas(bean.getData());
                    adapter.notifyDataSetChanged();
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
        // The category's name, not an id, is what gets uploaded as classify, and choosing again
        // overwrites it.
        classify = adapter.getDatas().get(position).getName();
        fenlei_tv.setText(classify);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shangchuanziliao_back_ll:
                finish();
                break;
            case R.id.shangchuanziliao_tupian_tv:
                // Multi-select of up to nine, with no camera and no crop. Because rememberSelected
                // is false, the picker reopens without the earlier choice, so each pick replaces
                // the whole set.
                ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
                        .multiSelect(true)
                        .rememberSelected(false)
                        .btnBgColor(Color.GRAY)
                        .btnTextColor(Color.BLUE)
                        .statusBarColor(Color.parseColor("#3F51B5"))
                        .backResId(R.drawable.rigister_back)
                        .title("图片")
                        .titleColor(Color.WHITE)
                        .titleBgColor(Color.parseColor("#3F51B5"))
                        .needCrop(false)
                        .needCamera(false)
                        .maxNum(9)
                        .build();
                ImgSelActivity.startActivity(this, config, REQUEST_CODE);
                break;
            case R.id.shangchuanziliao_btn:
                // A category and at least one picture are both required before anything is sent.
                if (classify.equals("") || images.size() <= 0) {
                    Toast.makeText(this, "数据不完整", Toast.LENGTH_SHORT).show();
                } else {
                    jindu_rl.setVisibility(View.VISIBLE);
                    // Stops a second tap from sending a duplicate upload while this one runs;
                    // onFinished makes the button clickable again.
                    baocun_btn.setClickable(false);
                    shangchuan();
                }
                break;
        }
    }

    private void shangchuan() {
        RequestParams params = new RequestParams(Contact.addressurl + "manual/addManual");
        // Sends an empty user_id when none is stored.
        params.addBodyParameter("user_id", getSharedPreferences("user", MODE_PRIVATE).getString("user_id", ""));
        params.addBodyParameter("title", title);
        params.addBodyParameter("introduction", introduction);
        // The cover path from the previous step is sent as a file part, not as text.
        params.addBodyParameter("image", new File(image));
        params.addBodyParameter("manual_type", manual_type + "");
        params.addBodyParameter("industry_type", industry_type + "");
        // The value 2 is the same file_type that ShubenXiangqingActivity reads to open the picture
        // reader.
        params.addBodyParameter("file_type", 2 + "");
        params.addBodyParameter("classify", classify);
        // Parts are numbered from 1: three pictures go as path1, path2 and path3, and img_num "3"
        // tells the server how many to read.
        for (int i = 0; i < images.size(); i++) {
            params.addBodyParameter("path" + (i + 1), new File(images.get(i)));
        }
        params.addBodyParameter("img_num", images.size() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                try {
                    JSONObject j = new JSONObject(s);
                    // The server's reinfo is shown for every recode, whether the upload succeeded
                    // or not.
                    Toast.makeText(ShangchuanziliaoActivity.this, j.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (j.getInt("recode") == 400) {
                        // The result carries an empty intent, so the caller learns only the result
                        // code.
                        setResult(RESULT_OK, new Intent());
                        finish();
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
                // Runs after success, error or cancel alike, so the overlay is hidden and the
                // button is re-enabled in each case.
                jindu_rl.setVisibility(View.GONE);
                baocun_btn.setClickable(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data, which leaves the earlier images and label unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // "result" holds the chosen file paths; with three picked, the label reads 已选择3张图片.
            images = data.getStringArrayListExtra("result");
            tupian_tv.setText("已选择" + images.size() + "张图片");
        }
    }
}
