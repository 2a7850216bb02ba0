/*
 * Shows an image carousel loaded from index/getCarousel, where tapping a slide opens
 * WebViewActivity with that slide's link. The request is sent in every onStart, so returning to
 * the fragment fetches the data again. On success, the raw JSON is saved in the lunbotu
 * preferences under image and the carousel is drawn from it. On error, the saved JSON is drawn
 * instead, so the last fetched carousel can still appear without a connection. startBanner turns
 * JSON into datasLunbo and imageUrls, and the click listener reads datasLunbo by slide position.
 */
package com.melbevik.jxtt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.jxtt.app.MyApplication;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.WebViewActivity;
import com.melbevik.jxtt.bean.LunbotuBean;
import com.melbevik.jxtt.loader.GlideImageLoader;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WodeFragment extends Fragment {
    private static final String TAG = WodeFragment.class.getSimpleName();
    private Banner banner;
    List<String> imageUrls;
    private View view;
    private LunbotuBean bean;
    /**
     * Read by the click listener by slide index; it is filled both in onSuccess and in
     * startBanner, so cached data can also be clicked.
     */
    private List<LunbotuBean.DataBean> datasLunbo;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zhanhuidajian,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading here rather than in onCreateView refreshes the carousel each time the fragment
        // becomes visible again.
        getImageData();
    }

    /*
    * 加载    轮播图界面
    * */
    private void initView(View view){

        banner = (Banner)view.findViewById(R.id.fragment_zhanhuidajian_banner);
        banner.setImageLoader(new GlideImageLoader());
        // The position matches an index in datasLunbo because imageUrls is built from the same
        // list in the same order.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The type extra tuijian is passed on to WebViewActivity together with the link.
                intent.putExtra("type", "tuijian");
                intent.putExtra("link", datasLunbo.get(position).getLink());
                startActivity(intent);
            }
        });

    }

    /*
    *
    * 去服务器获取图片数据
    * */
    private void getImageData(){
        String url = Contact.addressurl+"index/getCarousel";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LunbotuBean bean = JsonUtil.json2Bean(s, LunbotuBean.class);
                // datasLunbo is set before startBanner, which sets it again from the same string.
                datasLunbo = bean.getData();

                // The preferences write runs on a background thread with commit, so the carousel
                // starts without waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences mySharedPreferences = MyApplication.getContext().getSharedPreferences("lunbotu", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        // The raw reply is stored rather than the parsed list, so the error path
                        // can feed it straight into startBanner.
                        editor.putString("image", s);
                        editor.commit();
                    }
                }).start();

                startBanner(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // After the fragment is detached getContext can return null, so the cache read is
                // skipped.
                if (!isAdded()) {
                    return;
                }
                SharedPreferences mySharedPreferences = getContext().getSharedPreferences("lunbotu", Activity.MODE_PRIVATE);
                // If nothing was ever cached, the default empty string is what gets passed to
                // startBanner.
                String result = mySharedPreferences.getString("image", "");

                if(result != null){
                    try {
                        // Any exception from parsing the cached text is caught, so a bad cache
                        // does not crash the fragment.
                        startBanner(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.e(TAG, "onCancelled======="+e);
            }

            @Override
            public void onFinished() {
                Log.e(TAG, "onFinished=======");
            }
        });
    }

    /**
     * A null parse result leaves the banner untouched. Otherwise the banner gets one URL per entry
     * in server order, so three entries give three slides.
     */
    private void startBanner(String s){
        bean = JsonUtil.json2Bean(s, LunbotuBean.class);
        if(bean != null){
            //点击时按位置取链接，缓存数据也要可用
            datasLunbo = bean.getData();
            imageUrls = new ArrayList<>();
            for (int i = 0; i < bean.getData().size(); i++) {
                imageUrls.add(bean.getData().get(i).getImage());
            }
            //设置轮播间隔并启动
            banner.setImages(imageUrls)
                    .setDelayTime(2000)
                    .start();

        }
    }
}
