/*
 * Collects the details of a new work (name, introduction, cover image and industry category) and
 * hands them to an upload screen chosen by the manual_type extra. The cover comes either from a
 * single-image picker library that crops to 200x200, or from a camera capture that goes through
 * the system crop action and is saved as a JPEG on external storage. onClick starts each flow, and
 * onActivityResult receives every result, sorting them by request code: 1 for category, 2 for
 * picker, 3 for upload, 12 for camera, 13 for crop. imagepath and type are shared state; both must
 * be set before the next-step button will move on. When the upload screen returns RESULT_OK, this
 * screen finishes as well.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 创建作品
 */

public class ChuangjianzuopinActivity extends Activity implements View.OnClickListener {

    /**
     * Used only by the log call in takePhoto.
     */
    private static final String TAG = ChuangjianzuopinActivity.class.getSimpleName();

    private TextView fenlei_tv;
    private TextView leixing_tv;
    private ImageView fengmian_iv;
    private EditText name_et;
    private EditText jianjie_et;

    /**
     * Read from the launching intent, or -1 if the extra is absent; it picks the category label
     * and the next screen, and a value outside 1..4 leaves the label unset and makes the next-step
     * button do nothing.
     */
    private int manual_type;//作品类型
    /**
     * Industry id returned by ZuopinfenleiActivity; 0 blocks the next step, while a result without
     * the extra sets -1, which passes that check.
     */
    private int type;// 类型

    /**
     * Starts empty so the next step is refused until a cover exists; set from the picker result or
     * by setPicToView after a successful write.
     */
    private String imagepath = "";//封面

    private static int REQUEST_CODE = 0;
    /**
     * The camera and crop flows use the literal codes 12 and 13, so these values must stay
     * distinct from them.
     */
    private static int REQUEST_CODE1 = 1;
    private static int REQUEST_CODE2 = 2;
    private static int REQUEST_CODE_CLOSE = 3;

    /**
     * Evaluated once when the class loads; setPicToView builds the stored cover path from it.
     */
    private static String path = Environment.getExternalStorageDirectory().getAbsolutePath();// sd路径

    private View bottom_view;
    private ViewGroup menuView;
    private LayoutInflater mLayoutInflater;
    private TextView makehead_usephone_tv;
    private TextView checkhead_fromphoto_tv;
    private TextView makehead_cancel_tv;
    private PopupWindow popup;
    /**
     * Bitmap returned inline by the crop activity under the "data" extra.
     */
    private Bitmap head;// 封面Bitmap
    private int[] location;

    /**
     * Output URI handed to the crop action in cropPhoto.
     */
    Uri uritempFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The second setSystemUiVisibility call replaces the first, so the final flags are
        // LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR, giving a transparent bar with dark icons.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // 透明状态栏，深色状态栏文字
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuangjianzuopin);

        // Reset to 0 so that a category must be picked before the next step is allowed.
        type = 0;//初始化 不可为0

        manual_type = getIntent().getIntExtra("manual_type", -1);

        initView();
        initClick();
    }

    private void initView() {

        fenlei_tv = (TextView) findViewById(R.id.chuangjianzuopin_fenlei_tv);
        bottom_view = findViewById(R.id.chuangjianzuopin_bottom_view);
        // Only values 1 to 4 set a label; any other value keeps whatever the layout shows.
        switch (manual_type) {// 1:企业宣传片，2:使用说明书，3:零部件手册，4:装配流程
            case 1:
                fenlei_tv.setText("企业宣传");
                break;
            case 2:
                fenlei_tv.setText("使用说明书");
                break;
            case 3:
                fenlei_tv.setText("零部件手册");
                break;
            case 4:
                fenlei_tv.setText("装配流程");
                break;
            default:
                break;
        }
        leixing_tv = (TextView) findViewById(R.id.chuangjianzuopin_leixing_tv);
        fengmian_iv = (ImageView) findViewById(R.id.chuangjianzuopin_fengmian_iv);
        fengmian_iv.setOnClickListener(this);
        name_et = (EditText) findViewById(R.id.chuangjianzuopin_name_et);
        jianjie_et = (EditText) findViewById(R.id.chuangjianzuopin_jianjie_et);
    }

    private void initClick() {
        //返回
        findViewById(R.id.chuangjianzuopin_back_ll).setOnClickListener(this);
        //下一步
        findViewById(R.id.chuangjianzuopin_xiayibu_btn).setOnClickListener(this);
        //类型
        findViewById(R.id.chuangjianzuopin_leixing_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the page views and the popup buttons; the popup ids can only be
        // clicked after showPopupWindow has run, so popup is assigned whenever those cases run.
        switch (v.getId()) {
            //返回
            case R.id.chuangjianzuopin_back_ll:
                finish();
                break;
            case R.id.chuangjianzuopin_fengmian_iv:
                showPopupWindow(R.layout.popup_item_sethead_geren,
                        fengmian_iv);
                break;
            //下一步
            case R.id.chuangjianzuopin_xiayibu_btn:
                String title = name_et.getText().toString();//作品名称
                String introduction = jianjie_et.getText().toString();//简介
                // Every text field must be non-empty and type nonzero; for example, with a name,
                // an introduction and a cover but no category chosen, type is still 0 and only the
                // toast appears.
                if (null != title && !title.equals("") && null != introduction && !introduction.equals("")
                        && null != imagepath && !imagepath.equals("") && 0 != type) {
                    // Case 1 opens ShangchuanziliaoActivity and cases 2 to 4 open
                    // Shangchuanziliao2Activity with the same five extras; REQUEST_CODE_CLOSE lets
                    // a RESULT_OK return close this screen too.
                    switch (manual_type) {// 1:企业宣传片，2:使用说明书，3:零部件手册，4:装配流程
                        case 1:
                            Intent intent = new Intent(ChuangjianzuopinActivity.this, ShangchuanziliaoActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("introduction", introduction);
                            intent.putExtra("image", imagepath);
                            intent.putExtra("manual_type", manual_type);
                            intent.putExtra("industry_type", type);
                            startActivityForResult(intent, REQUEST_CODE_CLOSE);
                            break;
                        case 2:
                        case 3:
                        case 4:
                            Intent intent2 = new Intent(ChuangjianzuopinActivity.this, Shangchuanziliao2Activity.class);
                            intent2.putExtra("title", title);
                            intent2.putExtra("introduction", introduction);
                            intent2.putExtra("image", imagepath);
                            intent2.putExtra("manual_type", manual_type);
                            intent2.putExtra("industry_type", type);
                            startActivityForResult(intent2, REQUEST_CODE_CLOSE);
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(ChuangjianzuopinActivity.this, "数据不完整", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.geren_checkhead_fromphoto_tv:
                // The picker is launched first and the popup is dismissed afterwards; the result
                // arrives under REQUEST_CODE2.
                duoxuan();

                popup.dismiss();
                break;
            case R.id.geren_makehead_usephone_tv:
                takePhoto();
                popup.dismiss();
                break;
            case R.id.geren_makehead_cancel_tv:
                popup.dismiss();
                break;
            //类型
            case R.id.chuangjianzuopin_leixing_ll:
                Intent intent5 = new Intent(ChuangjianzuopinActivity.this, ZuopinfenleiActivity.class);
                startActivityForResult(intent5, REQUEST_CODE1);
                break;
        }
    }

    /**
     * Runs only when external storage is mounted, and otherwise does nothing; the photo is written
     * to fengmian.jpg at the storage root and read back under request code 12.
     */
    private void takePhoto() {
        Intent intent;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            //设置拍照输出位置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                //通过FileProvider创建一个content类型的Uri
                File file = new File(Environment
                        .getExternalStorageDirectory(), "/fengmian.jpg");
                // deleteOnExit only schedules removal when the VM exits, and the new File points
                // at the same path, so the camera simply overwrites the existing file.
                if (file.exists()) {
                    file.deleteOnExit();
                    file = new File(Environment.getExternalStorageDirectory(),
                            "/fengmian.jpg");
                }
                Uri contentUri = FileProvider.getUriForFile(ChuangjianzuopinActivity.this, "com.melbevik.jxtt.fileProvider", file);
                Log.e(TAG, "takePhoto()=====" + contentUri.toString());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "/fengmian.jpg")));
            }
            // Code 12 is matched in onActivityResult, which then sends the captured file to
            // cropPhoto.
            startActivityForResult(intent, 12);
        }

    }

    /**
     * 初始化popupWindow
     */
    private void showPopupWindow(int popWinId, View v) {

        // A fresh view and PopupWindow are built on every call, replacing the menuView and popup
        // fields, so later clicks always dismiss the latest popup.
        mLayoutInflater = getLayoutInflater();
        // 传入布局文件填充视图
        menuView = (ViewGroup) mLayoutInflater.inflate(popWinId, null, true);

        if (popWinId == R.layout.popup_item_sethead_geren) {
            // Its return value is not stored or used by any later line.
            DensityUtil.dip2px(120);
        }

        // The popup covers the whole window through MATCH_PARENT in both directions.
        popup = new PopupWindow(menuView);

        // 设置宽和高
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setOutsideTouchable(true);

        // Only the cover-choice layout has its three buttons looked up and routed to onClick.
        if (popWinId == R.layout.popup_item_sethead_geren) {
            findViewForSetPopupWindow();
            setListenerForSetPopupWindow();
        }

        // 监听
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });


        // The y offset subtracts popup.getHeight(), which returns the MATCH_PARENT constant -1;
        // with bottom_view at y=1800 the popup is placed at y=1801.
        location = new int[2];
        bottom_view.getLocationOnScreen(location);
        popup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popup.getHeight());
        // The slide-in animation runs on the inflated content, not on the PopupWindow itself.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_alpha_in_frombottom_anim);

        menuView.startAnimation(anim);
    }

    /**
     * Must run after menuView is inflated, because the views are looked up inside it.
     */
    private void findViewForSetPopupWindow() {
        // 找View
        makehead_usephone_tv = (TextView) menuView.findViewById(R.id.geren_makehead_usephone_tv);
        checkhead_fromphoto_tv = (TextView) menuView.findViewById(R.id.geren_checkhead_fromphoto_tv);

        makehead_cancel_tv = (TextView) menuView.findViewById(R.id.geren_makehead_cancel_tv);
    }

    private void setListenerForSetPopupWindow() {
        makehead_usephone_tv.setOnClickListener(this);
        checkhead_fromphoto_tv.setOnClickListener(this);
        makehead_cancel_tv.setOnClickListener(this);
    }

    /**
     * The picker library calls this to draw each image; Glide loads the file path into the given
     * view.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    /**
     * Single selection with at most one image, cropped to 1:1 at 200x200; the chosen path comes
     * back as the "result" string list.
     */
    private void duoxuan() {
        ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
                // 是否多选
                .multiSelect(false)
                .rememberSelected(false)
                // 确定按钮背景色
                .btnBgColor(Color.GRAY)
                // 确定按钮文字颜色
                .btnTextColor(Color.BLUE)
                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#3F51B5"))
                // 返回图标ResId
                .backResId(R.drawable.rigister_back)
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                // 第一个是否显示相机
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(1)
                .needCrop(true)
                .cropSize(1, 1, 200, 200)
                .build();
        ImgSelActivity.startActivity(ChuangjianzuopinActivity.this, config, REQUEST_CODE2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is checked separately; codes 12 and 13 sit outside the else-if chain
        // below.
        super.onActivityResult(requestCode, resultCode, data);

        // takePhoto keeps no field with its URI, so the same fengmian.jpg URI is rebuilt here the
        // same way for each API level.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            Uri tempUri;
            File temp = new File(Environment.getExternalStorageDirectory(), "/fengmian.jpg");
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tempUri = FileProvider.getUriForFile(ChuangjianzuopinActivity.this, "com.melbevik.jxtt.fileProvider", temp);
            } else {
                tempUri = Uri.fromFile(temp);
            }
            cropPhoto(tempUri);
        }
        // cropPhoto asks for return-data, so the cropped image arrives as a Bitmap in the extras
        // and is saved as fm.jpg.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    head = bundle.getParcelable("data");
                    if (null != head) {
                        setPicToView(head, "fm");// 保存在SD卡中
                    }
                }
            }
        }

        if (requestCode == REQUEST_CODE1 && resultCode == RESULT_OK && data != null) {
            // Shows the category name and keeps its id as the industry type sent on the next step.
            leixing_tv.setText(data.getStringExtra("industry_name"));
            /**
             * 发布类型
             * 二级行业分类id
             */
            type = data.getIntExtra("industry_id", -1);
        } else if (requestCode == REQUEST_CODE2 && resultCode == RESULT_OK && data != null) {
            // The loop keeps the last path, which with maxNum 1 is the only one; an empty list
            // leaves imagepath as it was.
            List<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                imagepath = path;
            }
            Glide.with(ChuangjianzuopinActivity.this)
                    .load(imagepath).into(fengmian_iv);
        } else if (requestCode == REQUEST_CODE2 && resultCode == RESULT_OK && data == null) {
            Toast.makeText(ChuangjianzuopinActivity.this, "未选择图片", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CODE_CLOSE && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri 待裁剪图片的Uri
     */
    public void cropPhoto(Uri uri) {
        // Uses the system crop action at 1:1 and 200x200 with code 13; the result is read from the
        // inline "data" bitmap, not from the output URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        //设置裁剪输出位置
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
            uritempFile = uri;
        } else {
            uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        // Requesting return-data makes the crop result carry the Bitmap that onActivityResult
        // reads for code 13.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 13);
    }

    /**
     * 保存裁剪之后的图片
     *
     * @param mBitmap 裁剪后的图片
     * @param fileName 文件名（不含扩展名）
     */
    private void setPicToView(Bitmap mBitmap, String fileName) {

        // 获取sd卡状态
        String sdcard = Environment.getExternalStorageState();
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            // avatarPath and file name the same location, because path holds the same external
            // storage directory.
            String avatarPath = path + "/" + fileName + ".jpg";
            File file = new File(Environment
                    .getExternalStorageDirectory(), "/" + fileName + ".jpg");
            if (file.exists()) {
                file.deleteOnExit();
                file = new File(Environment.getExternalStorageDirectory(),
                        "/" + fileName + ".jpg");
            }
            // Stays false if opening the stream throws, and is otherwise set by compress.
            boolean saved = false;
            try {
                fos = new FileOutputStream(file.getAbsolutePath()); //这个是创建文件
                saved = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try { //保存成功之后还要记得关闭FileOutputStream
                    // The cover path is taken only when the write above succeeded.
                    if (saved) {
                        imagepath = avatarPath;
                    }
                    // Decoding and showing the file run in finally whether or not the write
                    // succeeded; Glide then loads the decoded Bitmap into the cover view.
                    Bitmap bm = BitmapFactory.decodeFile(avatarPath);
                    Glide.with(ChuangjianzuopinActivity.this).load(bm).into(fengmian_iv);
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
