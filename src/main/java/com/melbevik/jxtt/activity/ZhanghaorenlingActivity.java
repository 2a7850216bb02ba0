/*
 * Lets the user claim an existing account by filling in a form and posting it, along with an
 * attached image, to the server. Typing in the account field queries matching user names and fills
 * the RecyclerView below it, and tapping a row copies that name back into the field. Typing an
 * 11-digit mobile number asks the server whether the number is known, which hides or shows the
 * password row. The image comes from either the camera, through a fixed file, or the picker
 * library, and both paths go through onActivityResult into imagePath. The confirm button requires
 * imagePath and a non-zero industry_id from XingqubiaoqianActivity. A worker thread drives the
 * 60-second SMS countdown through the main-thread Handler.
 */
package com.melbevik.jxtt.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.ZhanghaorenlingAdapter;
import com.melbevik.jxtt.bean.ZhanghaorenlingBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhanghaorenlingActivity extends Activity implements TextWatcher, ZhanghaorenlingAdapter.OnItemClickListener,View.OnClickListener {
    private static final String TAG = ZhanghaorenlingActivity.class.getSimpleName();
    /**
     * 存放图片的文件夹路径
     */
    private static String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    private EditText zhanghao_et, renlingren_et, shoujihao_et, yanzhengma_et, mima_et;
    private TextView yanzhengma_tv, xingqu_tv;
    private ImageView zhizhao_btn_iv, zhizhao_image_iv;
    private RecyclerView rv;
    private ZhanghaorenlingAdapter adapter;
    /**
     * The last suggestion list from getData. onItemClick indexes it by adapter position, so it
     * must be the same list that was handed to the adapter.
     */
    private List<ZhanghaorenlingBean.DataBean> datas;
    private String zhanghao;

    /**
     * 0 means nothing has been chosen yet, and the confirm button refuses to submit while it is 0.
     * onActivityResult replaces it with the id returned by XingqubiaoqianActivity.
     */
    private int industry_id;
    /**
     * Local path of the image to upload. It is set by the camera result, the picker result or
     * setPicToView, and the confirm button requires it.
     */
    private String imagePath;
    // 请求识别码
    private static final int REQUEST_CODE_HANGYE = 0;
    private static final int REQUEST_CODE_XINGQU = 1;
    /**
     * Passed to the image picker. The camera capture uses the literal 12, and onActivityResult
     * also handles a literal 13.
     */
    private static final int REQUEST_CODE_PHOTO = 21;

    private LinearLayoutManager mLayoutManager;

    /**
     * Created with the activity on the main thread, so handleMessage runs there even though the
     * countdown messages are sent from a worker thread. That is what allows it to touch
     * yanzhengma_tv.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                // msg.what is the seconds left, so the first message (60) reads "60s". Message 0
                // then replaces the label with the idle text and re-enables it.
                yanzhengma_tv.setText(msg.what + "s");
            if (msg.what == 0) {
                yanzhengma_tv.setEnabled(true);
                yanzhengma_tv.setText("获取验证码");
                yanzhengma_tv.setTextColor(ContextCompat.getColor(ZhanghaorenlingActivity.this, R.color.yanzhengma_moren));
            }
        }
    };
    /**
     * Bitmap taken from the "data" extra of a request-13 result and handed to setPicToView.
     */
    private Bitmap head;
    private ViewGroup menuView;
    private LayoutInflater mLayoutInflater;
    /**
     * Rebuilt on every showPopupWindow call. onClick dismisses whichever instance is current when
     * one of its three rows is tapped.
     */
    private PopupWindow popup;
    private TextView makehead_usephone_tv, checkhead_fromphoto_tv, makehead_cancel_tv;
    /**
     * Filled with bottom_view's screen x and y and used as the popup's origin.
     */
    private int[] location;
    private View bottom_view;
    private LinearLayout mima_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and setContentView. The second
        // setSystemUiVisibility call replaces the first, so the flags left in effect are light
        // status bar and fullscreen layout, drawn under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanghaorenling);
        initView();
    }

    private void initView() {
        findViewById(R.id.zhanghaorenling_back_ll).setOnClickListener(this);
        // Starts at 0 so the confirm check sees no selection until one comes back.
        industry_id = 0;
        mima_ll = (LinearLayout) findViewById(R.id.zhanghaorenling_mima_ll);
        zhanghao_et = (EditText) findViewById(R.id.zhanghaorenling_zhanghao_et);
        // The activity itself is the watcher, so its afterTextChanged runs on every edit of the
        // account field.
        zhanghao_et.addTextChangedListener(this);
        findViewById(R.id.zhanghaorenling_queren_btn).setOnClickListener(this);
        findViewById(R.id.zhanghaorenling_fuwu_ll).setOnClickListener(this);
        renlingren_et = (EditText) findViewById(R.id.zhanghaorenling_renlingren_et);
        shoujihao_et = (EditText) findViewById(R.id.zhanghaorenling_shoujihao_et);
        shoujihao_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String numble =shoujihao_et.getText().toString().trim();
                // The server check runs only when the trimmed text is exactly 11 characters long.
                // Shorter or longer input leaves the password row as it was.
                if (numble.length()==11) {
                    jiaoyan(numble);
                }
            }
        });
        yanzhengma_tv = (TextView) findViewById(R.id.zhanghaorenling_yanzhengma_tv);
        yanzhengma_tv.setOnClickListener(this);
        yanzhengma_et = (EditText) findViewById(R.id.zhanghaorenling_yanzhengma_et);
        mima_et = (EditText) findViewById(R.id.zhanghaorenling_mima_et);
        xingqu_tv = (TextView) findViewById(R.id.zhanghaorenling_xingqu_tv);
        zhizhao_btn_iv = (ImageView) findViewById(R.id.zhanghaorenling_zhizhao_btn_iv);
        zhizhao_btn_iv.setOnClickListener(this);
        zhizhao_image_iv = (ImageView) findViewById(R.id.zhanghaorenling_zhizhao_image_iv);
        zhizhao_image_iv.setOnClickListener(this);
        findViewById(R.id.zhanghaorenling_xingqu_ll).setOnClickListener(this);
        bottom_view = findViewById(R.id.zhanghaorenling_bottom_view);
        // RecyclerView
        rv = (RecyclerView) findViewById(R.id.zhanghaorenling_zhanghao_rv);
        //设置布局管理器
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        // Rows stay empty until getData supplies a list, and row taps come back to onItemClick.
        adapter = new ZhanghaorenlingAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }
    /**
     * Posts the number to user/checkClaimMobile and reads data.count from the reply. A reply that
     * fails to parse is only logged, and network errors are ignored, so in both cases the password
     * row keeps its current visibility.
     */
    private void jiaoyan(String numble) {
        String url = Contact.addressurl+"user/checkClaimMobile";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile",numble);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG,result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject dataObject =object.getJSONObject("data");
                    int count = dataObject.getInt("count");
                    // If the server reports this mobile number already exists, the password row is
                    // hidden, and shown again for a number that does not. A hidden password stays
                    // empty and is left out of the claim request.
                    if (count>=1) {
                        mima_ll.setVisibility(View.GONE);
                    } else {
                        mima_ll.setVisibility(View.VISIBLE);
                    }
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field hides the list without sending a request. Any other text shows the list
        // and sends one query per edit, so every keystroke triggers its own request, and whichever
        // reply arrives fills the list.
        String str = zhanghao_et.getText().toString().trim();
        if (str.equals("") || str == null) {
            rv.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.VISIBLE);
            getData(str);
        }

    }

    /**
     * Posts the typed text as user_name. Only a reply whose recode is 400 is parsed into
     * ZhanghaorenlingBean and pushed to the adapter, and datas is set to that same list so
     * positions match what is shown. Other codes, JSON errors and network failures leave the
     * previous list in place.
     */
    private void getData(String str) {
        String url = Contact.addressurl + "user/queryUsername";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_name", str);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=============" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    int recode = obj.getInt("recode");
                    if (recode == 400) {
                        ZhanghaorenlingBean bean = JsonUtil.json2Bean(result, ZhanghaorenlingBean.class);
                        datas = bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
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
    public void onItemClick(View view, int position) {
        // setText below fires afterTextChanged, which makes the list visible again and sends
        // another query, so hiding the list has to come after it. The cursor goes to the end, for
        // example index 6 for a six-character name.
        zhanghao = datas.get(position).getUser_name();
        zhanghao_et.setText(zhanghao);
        zhanghao_et.setSelection(zhanghao.length());
        rv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the screen's own views and the three popup rows wired in
        // setListenerForSetPopupWindow. The popup cases rely on popup having been created by
        // showPopupWindow.
        switch (v.getId()) {
            case R.id.zhanghaorenling_back_ll:
                finish();
                break;
            case R.id.geren_makehead_usephone_tv:
                takePhoto();
                popup.dismiss();
                break;
            case R.id.geren_checkhead_fromphoto_tv:
                duoxuan();
                popup.dismiss();
                break;
            case R.id.geren_makehead_cancel_tv:
                popup.dismiss();
                break;

            case R.id.zhanghaorenling_fuwu_ll:
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + Contact.tel);
                intent.setData(data);
                // Without the CALL_PHONE grant the tap does nothing, because no permission request
                // is made here.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
                break;

            case R.id.zhanghaorenling_queren_btn:
                // The account field's text is what gets sent as real_name. The password is the
                // only field left unchecked, because jiaoyan may hide its row; a blank password is
                // dropped in lingqu.
                String real_name = zhanghao_et.getText().toString().trim();
                String claimant = renlingren_et.getText().toString().trim();
                String mobile = shoujihao_et.getText().toString().trim();
                String checkcode = yanzhengma_et.getText().toString().trim();
                String password = mima_et.getText().toString().trim();
                if (real_name == null || real_name.equals("") || claimant == null || claimant.equals("") || mobile == null || mobile.equals("") || checkcode == null || checkcode.equals("") || industry_id == 0 || imagePath == null || imagePath.equals("")) {
                    Toast.makeText(this, "数据不完整", Toast.LENGTH_SHORT).show();
                    return;
                }
                lingqu(real_name, claimant, mobile, checkcode, password, industry_id, imagePath);
                break;

            case R.id.zhanghaorenling_xingqu_ll:
                Intent intent1 = new Intent(this, XingqubiaoqianActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_XINGQU);
                break;

            case R.id.zhanghaorenling_yanzhengma_tv:
                // The text is not trimmed here, so it is sent exactly as typed. Disabling the
                // label stops further taps from sending another code or starting a second
                // countdown thread until message 0 re-enables it.
                final String tel = shoujihao_et.getText().toString();
                if (!tel.equals("")&&tel!=null) {
                    yanzhengma_tv.setTextColor(ContextCompat.getColor(this, R.color.yanzhengma_yidian));
                    getAuthentication(tel);
                    yanzhengma_tv.setEnabled(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Sends 61 messages, 60 down to 0, one per second, while the screen
                            // lasts. Only the final 0 re-enables the button, so the label stays
                            // disabled for about a minute.
                            for (int i = 60; i >= 0 && !isDestroyed(); i--) {
                                handler.sendEmptyMessage(i);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }else {
                    Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.zhanghaorenling_zhizhao_btn_iv:
            case R.id.zhanghaorenling_zhizhao_image_iv:
                // The add button and the preview image both open the same popup. zhizhao_btn_iv
                // serves only as the anchor, while the popup's position comes from bottom_view.
                showPopupWindow(R.layout.popup_item_sethead_geren, zhizhao_btn_iv);
                break;
        }
    }

    /**
     * Opens the picker for a single image, with cropping and the in-picker camera turned off, and
     * uses Glide to draw the thumbnails. The chosen path comes back through onActivityResult under
     * REQUEST_CODE_PHOTO.
     */
    private void duoxuan() {
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        };

// 自由配置选项
        ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
                // 是否多选
                .multiSelect(false)
                .rememberSelected(false)
                // 确定按钮背景色
                .btnBgColor(Color.GRAY)
                .btnTextColor(Color.BLUE)
                .statusBarColor(Color.parseColor("#3F51B5"))
                // 返回图标ResId
                .backResId(R.drawable.rigister_back)
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                // 是否裁剪
                .needCrop(false)
                .cropSize(8, 5, 160, 100)
                // 是否显示相机
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(1)
                .build();

// 跳转到图片选择器
        ImgSelActivity.startActivity(this, config, REQUEST_CODE_PHOTO);
    }

    /**
     * Sends the claim as a multipart form, with the image attached as code_image and industry_id
     * as a string, so 7 becomes "7". The server's reinfo is shown for every parsed reply, and only
     * recode 400 sets RESULT_OK and closes the screen. A network failure shows a retry toast and
     * leaves the form filled.
     */
    private void lingqu(String real_name, String claimant, String mobile, String checkcode, String password, int industry_id, String imagePath) {
        Log.e(TAG, "=========lingqu=============" + imagePath);
        String url = Contact.addressurl + "user/updateUsername";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("real_name", real_name);
        params.addBodyParameter("claimant", claimant);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("checkcode", checkcode);
        if (password != null && !password.equals("")) {
            params.addBodyParameter("password", password);
        }
        params.addBodyParameter("industry_id", "" + industry_id);
        File file = new File(imagePath);
        params.addBodyParameter("code_image", file);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                try {
                    final JSONObject obj = new JSONObject(result);
                    Toast.makeText(ZhanghaorenlingActivity.this, obj.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (obj.getInt("recode") == 400) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ZhanghaorenlingActivity.this, "领取失败，请重试！", Toast.LENGTH_SHORT).show();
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
     * Runs only while external storage is mounted; otherwise the tap does nothing. The camera
     * writes into the fixed file zhengjian.jpg at the storage root, and case 12 of
     * onActivityResult reads that same path back.
     */
    private void takePhoto() {
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            Intent intent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0以上要通过FileProvider将File转化为Uri
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                File file = new File(Environment.getExternalStorageDirectory(), "/zhengjian.jpg");
                if (file.exists()) {
                    file.deleteOnExit();
                    file = new File(Environment.getExternalStorageDirectory(), "/zhengjian.jpg");
                }
                Uri uri = FileProvider.getUriForFile(this, "com.melbevik.jxtt.fileProvider", file);
                Log.e(TAG, "takePhoto()=====" + uri.toString());
                //将拍摄的照片保存到指定URI
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/zhengjian.jpg")));
            }

            startActivityForResult(intent, 12);
        }
    }

    /**
     * Inflates a full-screen popup on every call, and only the sethead layout gets its three rows
     * looked up and wired to onClick. getHeight returns the MATCH_PARENT value of -1 set above, so
     * the y position works out to bottom_view's top plus one pixel. The content then slides in
     * from the bottom.
     */
    private void showPopupWindow(int popWinId, View anchor) {
        // 利用layoutInflater获得View
        mLayoutInflater = this.getLayoutInflater();

        menuView = (ViewGroup) mLayoutInflater.inflate(popWinId, null, true);

        if (popWinId == R.layout.popup_item_sethead_geren) {
            DensityUtil.dip2px(120);
        }

        //设置宽度和高度
        popup = new PopupWindow(menuView);
        popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popup.setOutsideTouchable(true); // 设置是否允许在外点击使其消失
        if (popWinId == R.layout.popup_item_sethead_geren) {
            findViewForSetPopupWindow(); // 寻找view控件
            setListenerForSetPopupWindow();
        }

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        location = new int[2];
        bottom_view.getLocationOnScreen(location);

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - popup.getHeight());

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_alpha_in_frombottom_anim);
        menuView.startAnimation(anim);
    }

    /**
     * 从popupwindow中寻找控件
     */
    private void findViewForSetPopupWindow() {
        // Must run after menuView is inflated, because it searches only inside that view.
        makehead_usephone_tv = (TextView) menuView.findViewById(R.id.geren_makehead_usephone_tv);
        checkhead_fromphoto_tv = (TextView) menuView.findViewById(R.id.geren_checkhead_fromphoto_tv);
        makehead_cancel_tv = (TextView) menuView.findViewById(R.id.geren_makehead_cancel_tv);
    }

    /**
     * popupwindow设置监听器
     */
    private void setListenerForSetPopupWindow() {
        // Relies on findViewForSetPopupWindow having filled these fields first. Every tap lands in
        // onClick.
        makehead_usephone_tv.setOnClickListener(this);
        checkhead_fromphoto_tv.setOnClickListener(this);
        makehead_cancel_tv.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch updates the preview and imagePath, or industry_id, and the confirm button
        // uses whatever value was set last.
        switch (requestCode) {
            // Takes a bitmap from the result's "data" extra and saves it as zj.jpg through
            // setPicToView, which also updates the preview and imagePath.
            case 13:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    head = extras.getParcelable("data");
                    if (head != null) {
                        setPicToView(head, "zj");// 保存在SD卡中
                    }
                }
                break;
            case 12:
                // Only a successful capture is handled. The image is read from the fixed file
                // rather than from the result intent, because the camera was told to write there.
                // The preview is decoded from that file, and the add button is hidden.
                if (resultCode == RESULT_OK) {
                    File fm = new File(Environment.getExternalStorageDirectory(), "/zhengjian.jpg");
                    Uri mOutPutFileUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mOutPutFileUri = FileProvider.getUriForFile(this, "com.melbevik.jxtt.fileProvider", fm);
                    } else {
                        mOutPutFileUri = Uri.fromFile(fm);
                    }
                    imagePath = fm.getAbsolutePath();
                    Bitmap bm = BitmapFactory.decodeFile(imagePath);
                    Glide.with(this).load(bm).into(zhizhao_image_iv);
                    zhizhao_btn_iv.setVisibility(View.GONE);
                }

                break;
            case REQUEST_CODE_XINGQU:
                if (resultCode == RESULT_OK) {
                    // A result without this extra gives -1.
                    industry_id = data.getIntExtra("industry_id", -1);
                    String title = data.getStringExtra("title");
                    xingqu_tv.setText(title);
                }
                break;
            case REQUEST_CODE_PHOTO:
// 图片选择结果回调
                if (resultCode == RESULT_OK && data != null) {
                    String path = null;
                    // With maxNum set to 1 the list holds at most one path, and the loop keeps the
                    // last entry it sees.
                    List<String> pathList = data.getStringArrayListExtra("result"); // 得到选中图片的路径列表
                    for (String p : pathList) {
                        path = p;
                    }
                    Glide.with(this).load(path).into(zhizhao_image_iv);
                    zhizhao_btn_iv.setVisibility(View.GONE);
                    imagePath = path;
                } else if (resultCode == RESULT_OK && data == null) {
                    Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 保存到sdcard
     *
     * @param mBitmap 要保存的图片
     * @param fileName 文件名（不含扩展名）
     */

    private void setPicToView(Bitmap mBitmap, String fileName) {
        // Does nothing when storage is not mounted. imagePath is set to the static path plus the
        // name, so "zj" gives a path ending in /zj.jpg at the storage root.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            String pathName = path + "/" + fileName + ".jpg";
            imagePath = pathName;
            File fm = new File(Environment.getExternalStorageDirectory(), "/" + fileName + ".jpg");
            if (fm.exists()) {
                fm.deleteOnExit();
                fm = new File(Environment.getExternalStorageDirectory(), "/" + fileName + ".jpg");
            }
            try {
                fos = new FileOutputStream(fm.getAbsolutePath());
                // JPEG at quality 100, the highest setting the call accepts.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    // 显示图片
                    Bitmap bm = BitmapFactory.decodeFile(pathName);
                    Glide.with(this).load(bm).into(zhizhao_image_iv);
                    zhizhao_btn_iv.setVisibility(View.GONE);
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

    /**
     * 获取验证码
     *
     * @param tel 手机号码
     */
    private void getAuthentication(String tel) {
        // Posts the number with operation getMobile to the SMS endpoint and shows the server's
        // reinfo. Failures are only logged, so the countdown started by onClick keeps running
        // either way.
        if (tel == null || tel.equals("")) {
            Toast.makeText(ZhanghaorenlingActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        String addr = Contact.addressurl + "user/sendSmsRegcode";
        RequestParams params = new RequestParams(addr);
        params.addBodyParameter("mobile", tel);
        params.addBodyParameter("operation", "getMobile");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Toast.makeText(ZhanghaorenlingActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "onError=======" + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e(TAG, "onCancelled=======" + cex);
            }

            @Override
            public void onFinished() {
                Log.e(TAG, "onFinished=======");
            }
        });
    }
}
