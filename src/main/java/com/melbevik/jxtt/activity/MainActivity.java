/*
 * Shows a five-tab bottom bar and keeps exactly one tab's fragment in a single container. On
 * creation the activity makes the status bar transparent with dark icons, sets RESULT_OK, and
 * posts a request for the navigation titles. The tab bar is built only in that request's
 * onFinished, so it appears whether the request succeeded or failed. That same callback sets the
 * push alias from the stored user id, records the screen width that the icon-sizing methods read,
 * builds the views and starts the version check. Later tab changes go through onCheckedChanged,
 * which creates a new fragment on every switch.
 */
package com.melbevik.jxtt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.TitleBean;
import com.melbevik.jxtt.bean.UpdateBean;
import com.melbevik.jxtt.dao.TitleDao;
import com.melbevik.jxtt.fragment.MainFragment;
import com.melbevik.jxtt.fragment.MessageFragment;
import com.melbevik.jxtt.fragment.MineFragment;
import com.melbevik.jxtt.fragment.ShujiaFragment;
import com.melbevik.jxtt.fragment.VideoFragment;
import com.melbevik.jxtt.runtimepermissions.PermissionsManager;
import com.melbevik.jxtt.runtimepermissions.PermissionsResultAction;
import com.melbevik.jxtt.update.UpdateAppBean;
import com.melbevik.jxtt.update.UpdateAppManager;
import com.melbevik.jxtt.update.UpdateCallback;
import com.melbevik.jxtt.update.listener.ExceptionHandler;
import com.melbevik.jxtt.update.listener.IUpdateDialogFragmentListener;
import com.melbevik.jxtt.utils.CProgressDialogUtils;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.melbevik.jxtt.utils.OkGoUpdateHttpUtil;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * tab 主界面(首页、视频、消息、书架、我的)
 */

public class MainActivity extends FragmentActivity  implements RadioGroup.OnCheckedChangeListener {


    /**
     * Tag for the version-check log lines.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    //首页、视频、消息、书架、我的
    private Fragment fragment = null;
    /**
     * Rebuilt on every tab click in onCheckedChanged and committed there, so it never carries
     * operations over from an earlier click.
     */
    private FragmentTransaction transaction;//用于对Fragment执行操作的事务
    private int page;

    /**
     * The selection code addresses the tabs by child index 0 to 4, so the layout must keep the
     * five buttons as direct children in tab order.
     */
    private RadioGroup main_controller;
    /**
     * Set only in initView, which runs after the title request ends; setDefaultFragment and
     * onCheckedChanged depend on it being set first.
     */
    private FragmentManager fm;


    /**
     * Navigation entries from the latest successful title response, also copied into TitleDao.
     */
    private List<TitleBean.DataBean.Navigationbar1Bean> navigatDatas;
    /**
     * Stays 0 until onFinished measures it; the icon-sizing methods compare it to exactly 1080 and
     * 720.
     */
    private int width;//屏幕宽度

                /**
                 * The window setup runs before super.onCreate and setContentView, while the tab
                 * views are built later, when the title request finishes.
                 */
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                        //透明状态栏 @顶部
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                // The translucent flag is cleared and the bar-background flag
                                // added so that setStatusBarColor actually paints the status bar.
                                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                // Lets the content extend under the status bar.
                                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.setStatusBarColor(Color.TRANSPARENT);
                                // This call replaces the flags set above, leaving
                                // layout-fullscreen plus light status bar; the light (dark-icon)
                                // flag only acts from API 23, while this branch runs from API 21.
                                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 状态栏深色字体
                        }

                        super.onCreate(savedInstanceState);
                        setContentView(R.layout.activity_main);

                        // The intent carries no extras, only the OK result code.
                        Intent intent = new Intent();
                        // Returned to a caller that started this screen for a result.
                        setResult(RESULT_OK, intent);

                        //获取导航条信息
                        getTitleWeb();
                }
                /**
                 * 初始化首页标题数据
                 */
                private void getTitleWeb() {
                        // The same "user" preferences are read again in onFinished for the push
                        // alias.
                        SharedPreferences sharedPreferences = getSharedPreferences("user",
                                Context.MODE_PRIVATE);
                        // Defaults to an empty string when no user is stored.
                        String user_id = sharedPreferences.getString("user_id","");
                        //(首页标题)
                        String url = Contact.addressurl +"index/getNavigationBar";
                        //请求数据
                        RequestParams params = new RequestParams(url);
                        // Only a non-empty id is sent, so a request without a stored user carries
                        // no user_id parameter.
                        if ( !user_id.equals("") && user_id != null){
                                params.addBodyParameter("user_id", user_id);
                        }
                        //请求数据
                        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                // Parses the body into TitleBean and replaces the stored titles
                                // with this response's list.
                                @Override
                                public void onSuccess(String result) {
                                        //解析JSON数据
                                        TitleBean titleBean = JsonUtil.json2Bean(result,TitleBean.class);
                                        // The list is kept in the field as well as written to the
                                        // table below.
                                        navigatDatas = titleBean.getData().getNavigationbar1();
                                        //添加数据库
                                        //删除以前的全部数据
                                        TitleDao.deleteAll();
                                        // The table is cleared first, then one insert follows per
                                        // entry in response order, so three entries give three
                                        // rows of (name, id) and nothing from earlier responses
                                        // remains.
                                        for (int i = 0; i< navigatDatas.size(); i++){
                                                //插入数据库
                                                TitleDao.insert(navigatDatas.get(i).getName(),navigatDatas.get(i).getId());
                                        }
                                }

                                // A failed request only shows a toast; titles stored by an earlier
                                // success stay, because deleteAll runs only in onSuccess.
                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                        Toast.makeText(MainActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
                                }

                                // Cancellation takes no action of its own.
                                @Override
                                public void onCancelled(CancelledException cex) {
                                }

                                // Setup lives here rather than in onSuccess, so the tab bar,
                                // default fragment and update check come up even when the title
                                // request fails.
                                @Override
                                public void onFinished() {

                                        //获取用户账号
                                        SharedPreferences sharedPreferences = getSharedPreferences("user",Context.MODE_PRIVATE);
                                        // When no user is stored, an empty alias is passed.
                                        String user_id = sharedPreferences.getString("user_id","");
                                        //设置推送的别名
                                        JPushInterface.setAlias(getApplicationContext(),0,user_id);

                                        //获取手机宽度
                                        DisplayMetrics displaymetrics = new DisplayMetrics();
                                        // Measured before initView because the icon-sizing methods
                                        // branch on width.
                                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                                        //手机屏幕尺寸
                                        width = displaymetrics.widthPixels;
                                        //初始化视图
                                        initView();


                                        //版本更新
                                        updateDiy();

                                }
                        });
                }

        //版本更新
        public void updateDiy() {
                // Builds an update manager for the version endpoint and runs one check. The
                // callback turns the server JSON into an UpdateAppBean, hasNewApp shows the
                // manager's dialog, and a progress dialog is shown from onBefore to onAfter.
                new UpdateAppManager
                        .Builder()
                        //必须设置，当前Activity
                        .setActivity(MainActivity.this)
                        //必须设置，实现httpManager接口的对象
                        .setHttpManager(new OkGoUpdateHttpUtil())
                        //必须设置，更新地址
                        .setUpdateUrl(Contact.addressurl+"Version/newVersion")
                        .handleException(new ExceptionHandler() {
                                // Exceptions raised during the check are only printed.
                                @Override
                                public void onException(Exception e) {
                                        e.printStackTrace();
                                }

                        })
                        //设置头部图片
                        .setTopPic(R.drawable.lib_update_app_top_bg)
                        //为按钮，进度条设置颜色。
                        .setThemeColor(0xffFFAC5D)
                        //点击升级信息框中的取消后的接口回调
                        .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                                                               // Cancelling the update dialog triggers nothing
                                                               // here.
                                                               @Override
                                                               public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                                                               }
                                                       }
                        )
                        //忽略默认的下载参数
                        .setIgnoreDefParams(true)
                        .build()
                        //检测是否有新版本
                        .checkNewApp(new UpdateCallback() {
                                /**
                                 * 解析json,自定义协议
                                 *
                                 * @param json 服务器返回的json
                                 * @return UpdateAppBean
                                 */
                                @Override
                                protected UpdateAppBean parseJson(String json) {
                                        // Logs the raw response at error level.
                                        Log.e(TAG,"版本更新的json:"+json);
                                        // Created before the try, so a parse failure still returns
                                        // a non-null bean holding whatever fields were set before
                                        // the exception.
                                        UpdateAppBean updateAppBean = new UpdateAppBean();
                                        try {
                                                // A missing data object, a non-numeric version or a
                                                // package lookup failure all jump to the catch
                                                // below.
                                                UpdateBean updateBean = JsonUtil.json2Bean(json,UpdateBean.class);
                                                //获取服务器上最新的版本的数字
                                                String newVersion =  updateBean.getData().getNew_version();

                                                //获取当前app的版本号
                                                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                                // The installed build's integer versionCode.
                                                int app_VersionCode = packageInfo.versionCode;

                                                //服务器上的版本号
                                                int versionCode = Integer.parseInt(newVersion);
                                                //用服务器上的版本号和当前版本号比较,是否大于当前版本号
                                                if ( app_VersionCode < versionCode ){
                                                        // Server version is strictly higher than the
                                                        // installed one.
                                                        Log.e(TAG,"版本更新的json:"+"Yes");
                                                        //大于当前版本号,有更新
                                                        updateAppBean.setUpdate("Yes");

                                                }else {
                                                        // Equal or lower server versions both count as no
                                                        // update.
                                                        Log.e(TAG,"版本更新的json:"+"no");
                                                        //没有更新
                                                        updateAppBean.setUpdate("no");
                                                }

                                                //是否强制更新
                                                updateAppBean.setConstraint(true);
                                                // Copies the response fields. newVersion reuses the
                                                // numeric new_version string, while the display name
                                                // comes from version_name, and the update log gets a
                                                // fixed label in front.
                                                updateAppBean
                                                        //新版本号
                                                        .setNewVersion(updateBean.getData().getNew_version())
                                                        //下载地址
                                                        .setApkFileUrl(updateBean.getData().getApk_file_url())
                                                        //更新内容
                                                        .setUpdateLog("版本更新：" + updateBean.getData().getUpdate_log())
                                                        //大小
                                                        .setTargetSize(updateBean.getData().getTarget_size())
                                                        .setName_version(updateBean.getData().getVersion_name());

                                        } catch (Exception e) {
                                                // On any failure the partly filled bean from above
                                                // is still returned.
                                                e.printStackTrace();
                                        }

                                        // The same bean is returned on both success and failure.
                                        return updateAppBean;
                                }

                                // Shows the update dialog through the manager that ran the check.
                                @Override
                                protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                                        Log.e(TAG,"版本更新的json:"+"hasNewApp");
                                        updateAppManager.showDialogFragment();
                                }

                                // Paired with onAfter, which cancels this progress dialog.
                                @Override
                                public void onBefore() {
                                        Log.e(TAG,"版本更新的json:"+"onBefore()");
                                        CProgressDialogUtils.showProgressDialog(MainActivity.this);
                                }

                                // Closes the progress dialog opened in onBefore.
                                @Override
                                public void onAfter() {
                                        Log.e(TAG,"版本更新的json:"+"onAfter()");
                                        CProgressDialogUtils.cancelProgressDialog(MainActivity.this);
                                }

                                // When no update is found, it is only logged.
                                @Override
                                public void noNewApp(String error) {
                                        Log.e(TAG,"版本更新的json:"+"noNewApp(String error)");
                                }
                        });

        }
        /**
                 * 初始化控件
                 */
                private void initView() {

                        //管理类(动态变更Fragment)
                        fm = getSupportFragmentManager();

                        // Checked changes on the group go to onCheckedChanged.
                        main_controller = (RadioGroup)findViewById(R.id.main_controller);
                        //点击中转
                        main_controller.setOnCheckedChangeListener(this);

                        //首页
                        RadioButton main_controller_one = (RadioButton) findViewById(R.id.main_controller_one);
                        // setCompoundDrawables draws with the drawable's current bounds, so each
                        // icon is sized by its method before it is attached.
                        Drawable image1 = ContextCompat.getDrawable(this, R.drawable.shouye);
                        setTextviewImageShouye(image1);
                        main_controller_one.setCompoundDrawables(null,image1,null,null);
                        //视频
                        RadioButton controller_two = (RadioButton) findViewById(R.id.main_controller_two);
                        Drawable image2 = ContextCompat.getDrawable(this, R.drawable.shipin);
                        // The video icon uses its own width table, with the same heights as the
                        // home icon.
                        setTextviewImageGongzuo(image2);
                        controller_two.setCompoundDrawables(null,image2,null,null);
                        //消息
                        RadioButton controller_three = (RadioButton) findViewById(R.id.main_controller_three);
                        Drawable image3 = ContextCompat.getDrawable(this, R.drawable.xiaoxi);
                        // The message icon uses its own width table.
                        setTextviewImageTongxunlu(image3);
                        controller_three.setCompoundDrawables(null,image3,null,null);
                        //书架
                        RadioButton controller_four = (RadioButton) findViewById(R.id.main_controller_four);
                        Drawable image4 = ContextCompat.getDrawable(this, R.drawable.shujia);
                        // The bookshelf and mine tabs share one sizing method, so their icons get
                        // identical bounds.
                        setTextviewImageWode(image4);
                        controller_four.setCompoundDrawables(null,image4,null,null);
                        //我的
                        RadioButton controller_five = (RadioButton) findViewById(R.id.main_controller_five);
                        Drawable image5 = ContextCompat.getDrawable(this, R.drawable.wode);
                        // Sized with the same method as the bookshelf icon.
                        setTextviewImageWode(image5);
                        controller_five.setCompoundDrawables(null,image5,null,null);

                        //默认显示：首页
                        setDefaultFragment(page);

                        //请求权限
                        PermissionsManager.getInstance()
                                .requestAllManifestPermissionsIfNecessary(MainActivity.this, new PermissionsResultAction() {
                                        // Granted and denied outcomes both leave the activity
                                        // unchanged.
                                        @Override
                                        public void onGranted() {

                                        }

                                        @Override
                                        public void onDenied(String permission) {

                                        }
                                });
                }

        /**
                 * 设置所有底部导航的宽高
                 * 首页
                 * @param image1
                 */
                private void setTextviewImageShouye(Drawable image1) {
                		// Bounds by exact screen width: 1080 gives 57×51 and 720 gives 38×34 (two
                		// thirds of the 1080 size). Any other width, including 1440 or the
                		// unmeasured 0, falls to 29×26.
                		if ( width == 1080){
                    			image1.setBounds ( 0, 0, 57, 51);
                    }else if (width == 720){
                    			image1.setBounds ( 0, 0, 38, 34);
                    }else {
                    			image1.setBounds ( 0, 0, 29, 26);
                    }
                }
                /**
                 * 视频
                 * @param image2
                 */
                private void setTextviewImageGongzuo(Drawable image2) {
                		// Video icon: 60×51, 40×34 or 30×26. The heights match the other icons in
                		// each width class, so the row lines up.
                		if ( width == 1080){
                    			image2.setBounds ( 0, 0, 60, 51);
                    }else if (width == 720){
                    			image2.setBounds ( 0, 0, 40, 34);
                    }else {
                    			image2.setBounds ( 0, 0, 30, 26);
                    }
                }
                /**
                 * 消息
                 * @param image3
                 */
                private void setTextviewImageTongxunlu(Drawable image3) {
                		// Message icon: 48×51, 32×34 or 24×26.
                		if ( width == 1080){
                    			image3.setBounds ( 0, 0, 48, 51);
                    }else if (width == 720){
                    			image3.setBounds ( 0, 0, 32, 34);
                    }else {
                    			image3.setBounds ( 0, 0, 24, 26);
                    }
            }
                /**
                 * 书架 我的
                 * @param image4
                 */
                private void setTextviewImageWode(Drawable image4) {
                // Bookshelf and mine icons: 45×51, 30×34 or 23×26.
                if ( width == 1080){
                    image4.setBounds ( 0, 0, 45, 51);
                }else if (width == 720){
                    image4.setBounds ( 0, 0, 30, 34);
                }else {
                    image4.setBounds ( 0, 0, 23, 26);
                }
            }
                /**
                 * 设置默认的Fragment
                 */
                private void setDefaultFragment(int page) {

                        //开启事务
                        FragmentManager supportFm = getSupportFragmentManager();
                        FragmentTransaction fmt = supportFm.beginTransaction();//开启事务

                        //设置默认所有的图片显示未被选中
                        for (int i = 0; i < main_controller.getChildCount(); i++) {
                                // This sets the views' selected state, not the group's checked
                                // button; the group is not checked here, so onCheckedChanged does
                                // not run for the default tab.
                                main_controller.getChildAt(i).setSelected(false);
                        }
                        //默认显示选中首页
                        main_controller.getChildAt(0).setSelected(true);

                        //默认显示首页
                        fragment = new MainFragment();
                        // Uses the manager stored by initView.
                        FragmentTransaction beginTransaction = fm.beginTransaction();// 开启一个事务
                        beginTransaction.replace(R.id.main_fl, fragment);//添加Fragment
                        // The titles may answer after the app went to the background and its state
                        // was saved; the home tab is put in place all the same.
                        beginTransaction.commitAllowingStateLoss();//提交事务

                }


        /**
         * Scales dp by the display density and adds 0.5 before the int cast to round to the
         * nearest pixel. For example, 15dp at density 1.5 gives 22.5 + 0.5 = 23.
         */
        public static int dip2px(Context context, float dpValue) {
                final float scale = context.getResources().getDisplayMetrics().density;
                // Cast truncates toward zero, so the +0.5 turns truncation into rounding for
                // non-negative results.
                return (int) (dpValue * scale + 0.5f);
        }
        //点击事件
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                        //设置默认所有的图片显示未被选中
                        for (int i = 0; i < main_controller.getChildCount(); i++) {
                                // Every tab is cleared before the matching case marks exactly one
                                // as selected.
                                main_controller.getChildAt(i).setSelected(false);
                        }
                        //开启一个事务
                        transaction = fm.beginTransaction();//开启事务

                        //根据点击不同,fragment加载不同
                        switch(checkedId){
                                // Each case selects the tab by index and replaces the container
                                // with a new instance. The previous tab's fragment is removed, not
                                // kept, and nothing is added to the back stack, so returning to a
                                // tab rebuilds it and Back does not step through tabs.
                                case R.id.main_controller_one://首页
                                        main_controller.getChildAt(0).setSelected(true);
                                        //首页
                                        fragment = new MainFragment();
                                        transaction.replace(R.id.main_fl, fragment);//添加Fragment
                                        transaction.commit();
                                        break;
                                case R.id.main_controller_two://视频
                                        main_controller.getChildAt(1).setSelected(true);
                                        fragment = new VideoFragment();
                                        transaction.replace(R.id.main_fl, fragment);//添加Fragment
                                        transaction.commit();
                                        break;
                                case R.id.main_controller_three://消息
                                        main_controller.getChildAt(2).setSelected(true);
                                        fragment = new MessageFragment();
                                        transaction.replace(R.id.main_fl, fragment);//添加Fragment
                                        transaction.commit();
                                        break;
                                case R.id.main_controller_four://书架
                                        main_controller.getChildAt(3).setSelected(true);
                                        fragment = new ShujiaFragment();
                                        transaction.replace(R.id.main_fl, fragment);//添加Fragment
                                        transaction.commit();
                                        break;
                                case R.id.main_controller_five://我的
                                        main_controller.getChildAt(4).setSelected(true);
                                        fragment = new MineFragment();
                                        transaction.replace(R.id.main_fl, fragment);//添加Fragment
                                        transaction.commit();
                                        break;
                        }

                }

}
