/*
 * Runs the last step of uploading a manual. Title, introduction, image path, manual type and
 * industry type arrive in the launching intent, and the user picks a PDF through PdfListActivity.
 * Saving posts all of these, plus the stored user_id and both files, to manual/addManual. During
 * the request a progress overlay is shown and both controls are locked, and onFinished restores
 * them. A recode of 400 returns RESULT_OK to the caller and closes the screen.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.utils.Contact;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Shangchuanziliao2Activity extends Activity implements View.OnClickListener {

    private static final String TAG = Shangchuanziliao2Activity.class.getSimpleName();
    private String title;
    private String introduction;
    private String image;
    /**
     * manual_type and industry_type default to -1 when the extra is missing and are then sent as
     * "-1".
     */
    private int manual_type;
    private int industry_type;
    private TextView xuanze_tv;
    /**
     * The chosen PDF's path, null until PdfListActivity returns; saving is refused while it is
     * null or empty.
     */
    private String path;
    private static final int REQUEST_CODE = 1;
    private ImageView xuanze_iv;
    private Button baocun_btn;
    private RelativeLayout jindu_rl;
    private ImageView jindu_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 透明状态栏
            //更改状态栏的颜色
            Window window = getWindow();
            // 清除半透明状态栏标志位
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 允许绘制状态栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为全透明
            window.setStatusBarColor(Color.TRANSPARENT);
            // 设置状态栏字体为深色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangchuanziliao2);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        introduction = intent.getStringExtra("introduction");
        image = intent.getStringExtra("image");
        manual_type = intent.getIntExtra("manual_type", -1);
        industry_type = intent.getIntExtra("industry_type", -1);

        initView();
    }

    private void initView() {
        findViewById(R.id.shangchuanziliao2_back_ll).setOnClickListener(this);
        baocun_btn = (Button) findViewById(R.id.shangchuanziliao2_btn);
        baocun_btn.setOnClickListener(this);
        xuanze_iv = (ImageView) findViewById(R.id.shangchuanziliao2_xuanze_iv);
        xuanze_iv.setOnClickListener(this);
        xuanze_tv = (TextView) findViewById(R.id.shangchuanziliao2_xuanze_tv);

        jindu_rl = (RelativeLayout) findViewById(R.id.shangchuanziliao2_jindu_rl);
        jindu_iv = (ImageView) findViewById(R.id.shangchuanziliao2_jindu_iv);
        // Loads the jiazai drawable into the progress indicator once, so it is ready whenever the
        // overlay becomes visible.
        Glide.with(this).load(R.drawable.jiazai).into(jindu_iv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shangchuanziliao2_back_ll:
                finish();
                break;
            case R.id.shangchuanziliao2_btn:
                // Only the PDF path is checked here; the other fields are used exactly as they
                // came in the intent.
                if (path != null && !path.equals("")) {
                    jindu_rl.setVisibility(View.VISIBLE);
                    baocun_btn.setClickable(false);
                    // Blocking both controls stops a second upload or a new PDF pick while the
                    // request runs; onFinished unblocks them.
                    xuanze_iv.setClickable(false);
                    shangchuan();
                } else {
                    Toast.makeText(this, "数据不完整", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shangchuanziliao2_xuanze_iv:
                Intent intent = new Intent(this, PdfListActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    private void shangchuan() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Reads the id that Register1Activity stores after a successful registration, or "" if
        // none is stored.
        String user_id = sharedPreferences.getString("user_id", "");

        String url = Contact.addressurl + "manual/addManual";
        // The intent's "image" extra is treated as a local file path and uploaded as a file.
        File file = new File(image);
        File pdfFile = new File(path);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("title", title);
        params.addBodyParameter("introduction", introduction);
        params.addBodyParameter("image", file);
        params.addBodyParameter("manual_type", manual_type + "");
        params.addBodyParameter("industry_type", industry_type + "");
        // file_type is always sent as "1".
        params.addBodyParameter("file_type", 1 + "");
        // The PDF is sent as a file under the "path" field, beside the image file.
        params.addBodyParameter("path", pdfFile);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                try {
                    JSONObject j = new JSONObject(s);
                    Toast.makeText(Shangchuanziliao2Activity.this, j.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    // Only recode 400 sets a result and closes; on any other code the server's
                    // message is shown and the screen stays open.
                    if (j.getInt("recode") == 400) {
                        Intent data = new Intent();
                        // The caller sees a successful upload.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // onFinished still runs after this, so the overlay is hidden and the controls are
                // re-enabled.
                Toast.makeText(Shangchuanziliao2Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation alike, so the overlay never stays up
                // after a request ends.
                jindu_rl.setVisibility(View.GONE);
                baocun_btn.setClickable(true);
                xuanze_iv.setClickable(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PdfListActivity answers with result code 11, not RESULT_OK, so only that code is
        // accepted here.
        if (requestCode == REQUEST_CODE && resultCode == 11) {
            path = data.getStringExtra("path");

            // An empty path puts back the placeholder image and clears the name, which keeps
            // saving blocked.
            if (path != null && !path.equals("")) {
                xuanze_iv.setImageResource(R.drawable.pdf_touxiang);
                xuanze_tv.setText(data.getStringExtra("name"));
            } else {
                xuanze_iv.setImageResource(R.drawable.pdf_zuopinxuanze);
                xuanze_tv.setText("");
            }
        }
    }
}
