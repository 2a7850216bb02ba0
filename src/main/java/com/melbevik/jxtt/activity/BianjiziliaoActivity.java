/*
 * Edits the signed-in user's profile. On start it posts the user_id from the "user" preferences to
 * my/userinfo and fills in the avatar, name and introduction from the reply. The avatar row opens
 * a single-image picker, and the cropped path it returns is kept in imagepath. Saving needs a
 * non-empty name, a non-empty introduction and a picked image. It then locks the inputs and posts
 * all three in one request to my/editUserinfo. On result code 400 it stores the returned name and
 * avatar back into the same preferences and closes; onFinished unlocks the inputs whatever the
 * outcome.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.BianjiziliaoBean;
import com.melbevik.jxtt.bean.YonghuziliaoBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.melbevik.jxtt.view.CircularImage;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BianjiziliaoActivity extends Activity implements View.OnClickListener{
    private Button baocun_btn;
    CircularImage touxiang_iv;
    EditText yonghuming_et, jieshao_et;
    String yonghuming, jieshao;

    private RelativeLayout jindu_rl, touxiang_rl;
    private ImageView jindu_iv;
    private static final String TAG = BianjiziliaoActivity.class.getSimpleName();

    /**
     * Request code handed to the picker and matched again in onActivityResult.
     */
    private static int REQUEST_CODE = 0;
    /**
     * Stays empty until a pick succeeds, and saving is refused while it is empty, so the avatar
     * loaded from the server at start never counts as a chosen image.
     */
    private String imagepath = "";

    /**
     * The picker draws its thumbnails through this callback, which hands each path to Glide.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window styling is done before super.onCreate and setContentView, and only from Lollipop
        // on, the level where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The second setSystemUiVisibility call further down replaces these flags instead of
            // adding to them, so the final set is light status bar plus layout fullscreen.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);


            //light statusbar; icons become black
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bianjiziliao);
        initView();
        initClick();
        // getDates has to run after initView because its callback writes into the views found
        // there.
        getDates();

    }

    /**
     * When no user_id is stored, the empty default is still posted. The error, cancel and finish
     * callbacks are empty, so a failed load leaves the layout's own content in place and shows no
     * message.
     */
    private void getDates() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String user_id = sharedPreferences.getString("user_id", "");
        String url = Contact.addressurl + "my/userinfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                YonghuziliaoBean yonghuziliaoBean = JsonUtil.json2Bean(result, YonghuziliaoBean.class);
                // Only non-empty server fields overwrite the views, so the layout defaults stay
                // otherwise. No image is loaded once the screen is gone.
                if (!isDestroyed() && yonghuziliaoBean.getData().getHeader_img() != null && !"".equals(yonghuziliaoBean.getData().getHeader_img())) {
                    Glide.with(BianjiziliaoActivity.this).load(yonghuziliaoBean.getData().getHeader_img()).into(touxiang_iv);
                }
                if (yonghuziliaoBean.getData().getIntroduce() != null && !"".equals(yonghuziliaoBean.getData().getIntroduce())) {
                    jieshao_et.setText(yonghuziliaoBean.getData().getIntroduce());
                }
                if (yonghuziliaoBean.getData().getReal_name() != null && !"".equals(yonghuziliaoBean.getData().getReal_name())) {
                    yonghuming_et.setText(yonghuziliaoBean.getData().getReal_name());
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


    private void initView() {
        baocun_btn = (Button) findViewById(R.id.bianjiziliao_baocun_btn);
        touxiang_iv = (CircularImage) findViewById(R.id.bianjiziliao_touxiang_iv);
        yonghuming_et = (EditText) findViewById(R.id.bianjiziliao_yonghuming_et);
        jieshao_et = (EditText) findViewById(R.id.bianjiziliao_jieshao_et);
        jindu_rl = (RelativeLayout) findViewById(R.id.bianjiziliao_jindu_rl);
        jindu_iv = (ImageView) findViewById(R.id.bianjiziliao_jindu_iv);
        touxiang_rl = (RelativeLayout) findViewById(R.id.bianjiziliao_touxiang_rl);
        // Only the overlay's image is set here; the overlay stays hidden until a save starts.
        Glide.with(this).load(R.drawable.jiazai).into(jindu_iv);
    }

    private void initClick() {
        findViewById(R.id.bianjiziliao_back_ll).setOnClickListener(this);
        baocun_btn.setOnClickListener(this);
        touxiang_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bianjiziliao_back_ll:
                finish();
                break;
            case R.id.bianjiziliao_baocun_btn:
                Log.e(TAG, "==================点击了=============");
                // getText().toString() does not yield null here, so only emptiness decides the
                // check below, and whitespace-only text counts as filled.
                yonghuming = yonghuming_et.getText().toString();
                jieshao = jieshao_et.getText().toString();
                // Text is checked before the image. For example, name "A" with an empty
                // introduction shows the incomplete-data toast even with no picture chosen. Only
                // filled text with an empty imagepath reaches the choose-a-picture toast.
                if (yonghuming != null && !yonghuming.equals("") && jieshao != null && !jieshao.equals("")) {
                    if (imagepath != null && !imagepath.equals("")) {
                        // Inputs are locked before the request so a second tap cannot send another
                        // upload while this one runs; onFinished in baocun releases them.
                        jindu_rl.setVisibility(View.VISIBLE);
                        baocun_btn.setClickable(false);
                        touxiang_rl.setClickable(false);
                        yonghuming_et.setFocusable(false);
                        jieshao_et.setFocusable(false);
                        baocun(yonghuming, jieshao);
                    } else {
                        Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "资料不完整", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bianjiziliao_touxiang_rl:
                duoxuan();
                break;
        }
    }

    /**
     * Passing the File as a body parameter makes xUtils send the request as multipart form data
     * along with the three text fields.
     */
    private void baocun(String yonghuming, String jieshao) {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String user_id = sharedPreferences.getString("user_id", "");
        String url = Contact.addressurl + "my/editUserinfo";
        File file = new File(imagepath);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("real_name", yonghuming);
        params.addBodyParameter("introduce", jieshao);
        params.addBodyParameter("header_img", file);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                BianjiziliaoBean bianjiziliaoBean = JsonUtil.json2Bean(result, BianjiziliaoBean.class);
                // The server's reinfo text is shown for every parsed reply, including codes other
                // than 400.
                Toast.makeText(BianjiziliaoActivity.this, bianjiziliaoBean.getReinfo(), Toast.LENGTH_SHORT).show();
                // Only code 400 is handled as a saved edit. The returned name and avatar URL go
                // under realname and header_img, and commit writes them synchronously before the
                // screen finishes. Any other code keeps the screen open for another try.
                if (bianjiziliaoBean.getRecode() == 400) {
                    SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor edit = user.edit();
                    edit.putString("realname", bianjiziliaoBean.getData().getReal_name());
                    edit.putString("header_img", bianjiziliaoBean.getData().getHeader_img());
                    edit.commit();
                    BianjiziliaoActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(BianjiziliaoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the overlay is removed and the inputs
                // are unlocked even when onSuccess has just called finish.
                jindu_rl.setVisibility(View.GONE);
                baocun_btn.setClickable(true);
                touxiang_rl.setClickable(true);
                yonghuming_et.setFocusable(true);
                jieshao_et.setFocusable(true);
            }
        });
    }

    /**
     * 选择头像图片（单选并裁剪）
     */
    private void duoxuan() {
        // One image only, with no camera and no remembered selection, cropped at a 1:1 ratio to a
        // 200 by 200 output.
        ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
                .multiSelect(false)
                .rememberSelected(false)
                .btnBgColor(Color.GRAY)
                .btnTextColor(Color.BLUE)
                .statusBarColor(Color.parseColor("#3F51B5"))
                .backResId(R.drawable.rigister_back)
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                .needCrop(true)
                .cropSize(1, 1, 200, 200)
                .needCamera(false)
                .maxNum(1)
                .build();
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does not return RESULT_OK, so imagepath, and with it the save check,
        // stays as it was.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // The loop keeps the last path, and single selection gives at most one. With an empty
            // list the earlier imagepath remains and is loaded into the avatar again.
            for (String path : pathList) {
                imagepath = path;
            }
            Glide.with(this).load(imagepath).into(touxiang_iv);
            Log.e(TAG, "上传111" + imagepath);
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data == null) {
            Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
        }
    }
}
