/*
 * Lets the user write a post of text plus up to nine pictures, attach a location, and send it all
 * as one POST. The list field holds picture paths and ends with an empty string, which the grid
 * shows as the add tile. Tapping the grid sets posi to -1 for that tile or to the tapped index.
 * The popup's camera and gallery buttons then either append pictures before the tile or replace
 * the one at posi, when onActivityResult receives the picker or camera result. On creation a
 * location fix is requested, stored as "longitude,latitude" for the upload, and reverse-geocoded
 * into the location label.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.TupianAdapter;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.view.NoScroolGridView;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as its own click, location, geocode and grid-item listener, so every callback works on
 * the shared fields below.
 */
public class FatuwenActivity extends Activity
        implements View.OnClickListener, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = FatuwenActivity.class.getSimpleName();
    /**
     * Limits the pictures, not counting the add tile: the add paths refuse once list.size()
     * exceeds it, i.e. with 9 pictures plus the tile (size 10).
     */
    public static final int MAX_NUM = 9;// 最大选择图片数目
    private static final int REQUEST_CODE_IN = 2;
    /**
     * Request code of the multi-select picker; onActivityResult appends its results before the add
     * tile.
     */
    private static int REQUEST_CODE = 11;
    /**
     * Picture paths in grid order, with an empty string last for the add tile; the upload sends
     * every entry except that last one.
     */
    private List<String> list = new ArrayList<>();
    private NoScroolGridView tupian_gridview;
    private TupianAdapter adapter_tupian;
    /**
     * danxuan overwrites this with the tapped grid index, so the request code of a single-pick
     * result is also the position to replace.
     */
    private int SINGLE_REQUEST_CODE = 1;
    /**
     * Lets the picker library draw its thumbnails through Glide.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    private ViewGroup menuView;
    private PopupWindow popup;
    private View bottom_view;
    private LayoutInflater mLayoutInflater;
    private int[] location;
    private TextView makehead_usephone_tv, checkhead_fromphoto_tv, makehead_cancel_tv;
    /**
     * -1 when the add tile was tapped, else the index of the picture to replace; the popup's
     * buttons and the camera result both read it to choose between append and replace.
     */
    private int posi;
    /**
     * Set just before the camera starts and read again in onActivityResult to rebuild the same
     * file name, so nothing may change it between the two.
     */
    private long timeStamp;
    private String imagePath;
    private TextView fabu_tv;
    private EditText fatuwen_et;
    private RelativeLayout jindu_rl;
    private ImageView jindu_iv;

    public AMapLocationClient mlocationClient;
    private GeocodeSearch geocodeSearch;
    /**
     * "longitude,latitude" from the last good fix; it stays null until one arrives, and tijiao
     * sends whatever it holds at that moment.
     */
    private String jingweidu;
    private TextView weizhi_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //去除系统状态栏下的windowContentOverlay
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//锁定根布局
            //设置沉浸式状态栏背景为透明色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏背景为透明色
            //设置窗口状态栏的文字颜色和图标颜色是否为深色
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//设置全屏
            );
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatuwen);
        initView();
        // Runs after initView, so weizhi_tv is already bound when the reverse-geocode result comes
        // back.
        shuaxinDingwei();
    }

    /**
     * Fixes are delivered to onLocationChanged, which starts the address lookup.
     */
    private void shuaxinDingwei() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        mlocationClient.startLocation();


    }

    /**
     * 初始化
     */
    private void initView() {
        findViewById(R.id.fatuwen_back_ll).setOnClickListener(this);
        fabu_tv = (TextView) findViewById(R.id.fatuwen_fabu_tv);
        fabu_tv.setOnClickListener(this);
        tupian_gridview = (NoScroolGridView) findViewById(R.id.fatuwen_tupian_gridview);
        adapter_tupian = new TupianAdapter();
        tupian_gridview.setAdapter(adapter_tupian);
        tupian_gridview.setOnItemClickListener(this);
        jindu_rl = (RelativeLayout) findViewById(R.id.fatuwen_jindu_rl);
        jindu_iv = (ImageView) findViewById(R.id.fatuwen_jindu_iv);
        // Loads the animated loading image into the progress overlay, which stays hidden until a
        // submit shows it.
        Glide.with(this).load(R.drawable.jiazai).into(jindu_iv);
        // Runs after the adapter is attached, so the grid starts with just the add tile.
        addData();

        bottom_view = findViewById(R.id.fatuwen_bottom_view);
        fatuwen_et = (EditText) findViewById(R.id.fatuwen_et);
        weizhi_tv = (TextView) findViewById(R.id.shipinshangchuan_weizhi_tv);
    }

    /**
     * 添加图片加号
     */
    private void addData() {
        // The empty string marks the add tile; onActivityResult counts on it being the last entry
        // when it removes it and puts it back around new pictures.
        list.add("");
        adapter_tupian.setData(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fatuwen_back_ll:
                finish();
                break;
            case R.id.fatuwen_fabu_tv:
                Log.e(TAG, "==================点击了=============");
                // Only the text is required; pictures and location may be absent.
                String con = fatuwen_et.getText().toString();
                if (con == null || con.equals("")) {
                    Toast.makeText(FatuwenActivity.this, "资料不完整", Toast.LENGTH_SHORT).show();
                }else {
                    // The overlay stays up and the inputs stay locked until the request's
                    // onFinished unlocks them, whatever the outcome.
                    jindu_rl.setVisibility(View.VISIBLE);
                    fabu_tv.setClickable(false);
                    fatuwen_et.setFocusable(false);
                    tupian_gridview.setClickable(false);
                    tijiao(con, jingweidu);
                }
                break;
            //相册中选择图片
            case R.id.geren_checkhead_fromphoto_tv:
                // When adding, the limit is checked and the multi-picker opens for the free slots;
                // when a picture was tapped, a one-picture picker replaces it.
                if (posi == -1) {
                    if(list.size()>MAX_NUM){
                        Toast.makeText(FatuwenActivity.this, "上传图片不能超过9张", Toast.LENGTH_SHORT).show();
                    }else{
                        duoxuan();
                    }
                } else {
                    danxuan(posi);
                }
                // Closed after the picker starts; a new popup is built on the next grid tap.
                popup.dismiss();
                break;
            //取消
            case R.id.geren_makehead_cancel_tv:
                popup.dismiss();
                break;
            //调用相机
            case R.id.geren_makehead_usephone_tv:
                // Adding checks the limit first; replacing goes straight to the camera. Whether
                // the photo is appended or swapped in is decided in onActivityResult from posi.
                if (posi == -1) {
                    if(list.size()>MAX_NUM){
                        Toast.makeText(FatuwenActivity.this, "上传图片不能超过9张", Toast.LENGTH_SHORT).show();
                    }else{
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                popup.dismiss();
                break;
        }
    }

    /**
     * 调用相机
     */
    private void takePhoto() {
        // The photo goes to tupian<millis>.jpg in the external storage root; e.g. timeStamp 1000
        // gives /tupian1000.jpg. Nothing happens if storage is not mounted.
        timeStamp = System.currentTimeMillis();
        String state = Environment.getExternalStorageState();//拿到sdcard是否可用的状态码
        if (state.equals(Environment.MEDIA_MOUNTED)){   //如果可用
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                File file = new File(Environment.getExternalStorageDirectory(),"/tupian"+timeStamp+".jpg");
                if (file.exists()){
                    file.deleteOnExit();
                    file = new File(Environment.getExternalStorageDirectory(),"/tupian"+timeStamp+".jpg");
                }
                Uri uri = FileProvider.getUriForFile(FatuwenActivity.this,"com.melbevik.jxtt.fileProvider",file);
                Log.e(TAG, "takePhoto()====="+uri.toString());
                intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            }else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"/tupian"+timeStamp+".jpg")));
            }
            // Request code 12 routes the result to the camera branch of onActivityResult.
            startActivityForResult(intent,12);
        }
    }

    /**
     * 提交图文
     *
     * @param con
     * @param jingweidu
     */
    private void tijiao(String con, String jingweidu) {
        // user_id comes from the "user" preferences and is empty if none was saved.
        SharedPreferences userinfo = getSharedPreferences("user", MODE_PRIVATE);
        String user_id = userinfo.getString("user_id", "");
        String fatuwen_url = Contact.addressurl + "article/sendArticle";
        final RequestParams params = new RequestParams(fatuwen_url);
        // A size of 1 means only the add tile is present, so a text-only post is sent without
        // image parts.
        if (list.size() <= 1) {
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("content", con);
            params.addBodyParameter("location", jingweidu);
        } else {
            int flag = 0;
            // Stops before the last entry to skip the add tile and numbers parts from 1; e.g. list
            // [a, b, ""] sends image1=a, image2=b and img_num=2.
            for (int i = 0; i < list.size() - 1; i++) {
                flag = flag + 1;
                String path = list.get(i);
                File file = new File(path);
                params.addBodyParameter("image" + (i + 1), file);
            }
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("content", con);
            params.addBodyParameter("location", jingweidu);
            params.addBodyParameter("img_num", (list.size() - 1) + "");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=======发布图文=====" + result);
                try {
                    // The server's reinfo text is shown for any reply; only recode 400 counts as
                    // success and closes the screen.
                    JSONObject jsonObject = new JSONObject(result);
                    Toast.makeText(FatuwenActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    //发布成功后关闭页面
                    if (jsonObject.getInt("recode") == 400) {
                        finish();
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
                // Unlocks the controls that onClick locked before the request.
                jindu_rl.setVisibility(View.GONE);
                fabu_tv.setClickable(true);
                fatuwen_et.setFocusable(true);
                tupian_gridview.setClickable(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo path is rebuilt from timeStamp rather than read from the returned intent.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            File file = new File(Environment.getExternalStorageDirectory(), "/tupian" + timeStamp + ".jpg");
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(FatuwenActivity.this, "com.melbevik.jxtt.fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            imagePath = file.getAbsolutePath();
            // Adding: the tile is removed, the photo appended and the tile put back, e.g. [a, ""]
            // becomes [a, photo, ""].
            if (posi == -1) {
                list.remove(list.size() - 1);
                list.add(imagePath);
                list.add("");
                adapter_tupian.setData(list);
            } else {
                // Replacing: the entry at posi is swapped in place through the adapter's data,
                // then the grid is redrawn.
                adapter_tupian.getData().remove(posi);
                adapter_tupian.getData().add(posi, imagePath);
                adapter_tupian.notifyDataSetChanged();
            }
        }
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The picked paths are inserted between the existing pictures and the add tile, e.g.
            // [a, ""] with picks [b, c] becomes [a, b, c, ""].
            List<String> pathList = data.getStringArrayListExtra("result");
            list.remove(list.size() - 1);
            for (String s : pathList) {
                Log.e(TAG, "=========" + s);
                list.add(s);
            }
            list.add("");
            adapter_tupian.setData(list);
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data == null) {
            Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
        }

        //单选方式，替换对应位置的图片
        if (requestCode == SINGLE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // With maxNum 1 the result holds one path; if more arrive, the loop keeps the last.
            String url = "";
            for (String s : pathList) {
                url = s;
            }
            // SINGLE_REQUEST_CODE still holds the tapped index set in danxuan, so it is used as
            // the position here.
            adapter_tupian.getData().remove(SINGLE_REQUEST_CODE);
            adapter_tupian.getData().add(SINGLE_REQUEST_CODE, url);
            adapter_tupian.notifyDataSetChanged();

        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a usable fix; any other code is only logged.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                //定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                Date date = new Date(amapLocation.getTime());
                // Longitude comes first, e.g. longitude 120.1 and latitude 30.2 give "120.1,30.2".
                jingweidu = amapLocation.getLongitude() + "," + amapLocation.getLatitude();
                //地址
                geocodeSearch = new GeocodeSearch(this);
                // LatLonPoint takes latitude first; 200 is the search radius around the point.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
                geocodeSearch.setOnGeocodeSearchListener(this);
                // Stopping only after a good fix makes this a one-shot lookup. Error callbacks
                // leave the client running until onDestroy stops it.
                mlocationClient.stopLocation();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client still runs when no good fix has come; it goes with the screen.
        mlocationClient.stopLocation();
    }

    //根据经纬度获取地址
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // The label is the district followed by the text of the first nearby POI, if there is
        // one. A failed search has no result and leaves the label as it is.
        if (result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        List<PoiItem> pois = result.getRegeocodeAddress().getPois();
        String address = result.getRegeocodeAddress().getDistrict()
                + (pois.isEmpty() ? "" : String.valueOf(pois.get(0)));
        weizhi_tv.setText(address);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    //九宫格图片点击监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last cell is the add tile; both branches show the same popup, and only posi differs,
        // which the popup's buttons read after the tap.
        if (position == list.size() - 1) {
            showPopupWindow(R.layout.popup_item_sethead_geren, tupian_gridview);
            posi = -1;
        } else {
            showPopupWindow(R.layout.popup_item_sethead_geren, tupian_gridview);
            posi = position;
        }

    }

    /**
     * popupwindow
     *
     * @param popWinID 浮动框的布局id
     */
    private void showPopupWindow(int popWinID, View view) {
        // Every call inflates a new menu view and popup and rebinds the three button fields to it.
        mLayoutInflater = this.getLayoutInflater();
        //浮动框视图
        menuView = (ViewGroup) mLayoutInflater.inflate(popWinID, null, true);

        int height = 0;
        if (popWinID == R.layout.popup_item_sethead_geren) {
            //设置浮动框高宽
            height = DensityUtil.dip2px(120);
        }
        //高宽
        popup = new PopupWindow(menuView);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        popup.setOutsideTouchable(true);

        //为浮动框中元素赋值
        if (popWinID == R.layout.popup_item_sethead_geren) {
            findViewForSetPopupWindow();
            setListenerForSetPopupWindow();
        }

        //浮动框消失监听
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        //浮动框出现位置
        location = new int[2];
        // Placed at bottom_view's on-screen x, with y moved up by the popup's reported height.
        bottom_view.getLocationOnScreen(location);
        popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popup.getHeight());
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_alpha_in_frombottom_anim);
        menuView.startAnimation(animation);
    }

    private void findViewForSetPopupWindow() {
        makehead_usephone_tv = (TextView) menuView.findViewById(R.id.geren_makehead_usephone_tv);
        checkhead_fromphoto_tv = (TextView) menuView.findViewById(R.id.geren_checkhead_fromphoto_tv);
        makehead_cancel_tv = (TextView) menuView.findViewById(R.id.geren_makehead_cancel_tv);

    }

    /**
     * All three buttons lead back into onClick, whose switch on the view id picks the action.
     */
    private void setListenerForSetPopupWindow() {
        makehead_usephone_tv.setOnClickListener(this);
        checkhead_fromphoto_tv.setOnClickListener(this);
        makehead_cancel_tv.setOnClickListener(this);
    }

    //单选图片
    private void danxuan(int position) {
        // Limited to one picture by maxNum(1) even though multiSelect is on, so the result comes
        // back as a one-item list.
        ImgSelConfig config = new ImgSelConfig.Builder(FatuwenActivity.this, loader)
                .multiSelect(true) // 是否多选
                .rememberSelected(false) // "确定"图片的时候需不需要清空记录(applyMultiPicture多选有效)
                .btnBgColor(Color.GRAY) // 按钮背景色
                .btnTextColor(Color.BLUE) // 按钮上字的颜色色
                .statusBarColor(Color.parseColor("#3F51B5")) // 状态栏色
                .backResId(R.drawable.rigister_back) // 返回按钮的图标
                .title("图片") // 中间的标题
                .titleColor(Color.WHITE) // 标题字的颜色
                .titleBgColor(Color.parseColor("#3F51B5")) // 标题栏的颜色
                .cropSize(1, 1, 200, 200) // 如果是多选不会进行裁剪
                .needCrop(false) // 是否需要进行单选裁剪
                .needCamera(false) //多选时是否需要相机按钮
                .maxNum(1)
                .build();
        // The request code carries the position to replace back into onActivityResult.
        SINGLE_REQUEST_CODE = position;
        ImgSelActivity.startActivity(FatuwenActivity.this, config, SINGLE_REQUEST_CODE);

    }

    //多选发布状态板块中的图片
    private void duoxuan() {
        // Offers only the free slots: e.g. 3 pictures give a list size of 4, so maxNum is 9 - 3 =
        // 6.
        ImgSelConfig config = new ImgSelConfig.Builder(FatuwenActivity.this, loader)
                .multiSelect(true) // 是否多选
                .rememberSelected(false) // "确定"图片的时候需不需要清空记录(applyMultiPicture多选有效)
                .btnBgColor(Color.GRAY) // 按钮背景色
                .btnTextColor(Color.BLUE) // 按钮上字的颜色色
                .statusBarColor(Color.parseColor("#3F51B5")) // 状态栏色
                .backResId(R.drawable.rigister_back) // 返回按钮的图标
                .title("图片") // 中间的标题
                .titleColor(Color.WHITE) // 标题字的颜色
                .titleBgColor(Color.parseColor("#3F51B5")) // 标题栏的颜色
                .needCrop(false) // 是否需要进行单选裁剪
                .cropSize(1, 1, 200, 200) // 如果是多选不会进行裁剪
                .needCamera(false) //多选时是否需要相机按钮
                .maxNum(MAX_NUM - (list.size() - 1)) // 还可以添加的张数
                .build();
        // Results return under REQUEST_CODE and are appended before the add tile.
        ImgSelActivity.startActivity(FatuwenActivity.this, config, REQUEST_CODE);

    }
}
