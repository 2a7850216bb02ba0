/*
 * Shows a carousel of images from the server's carousel endpoint and opens the tapped slide's link
 * in WebViewActivity. onCreateView inflates the layout, and initView wires the Banner's image
 * loader and click listener. Each onStart then posts the carousel request. A successful reply
 * fills datasLunbo, is saved as raw JSON under key "image" in the "lunbotu" preferences on a
 * background thread, and is handed to startBanner. On a network error the last saved JSON is
 * replayed through startBanner, so the previous carousel can still appear offline.
 */
package com.melbevik.jxtt.fragment;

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

public class WuliuFragment extends Fragment {

    private View view;

    private static final String TAG = WuliuFragment.class.getSimpleName();

    /**
     * Last result parsed by startBanner; it is kept separately from the local bean that onSuccess
     * parses.
     */
    private LunbotuBean bean;

    private Banner banner;

    List<String> imageUrls;

    /**
     * Slides behind the banner, set by both onSuccess and startBanner. The click listener indexes
     * into it by banner position.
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

        // Runs on every start, not once per view, so coming back to this fragment refetches the
        // carousel and restarts it.
        getImageData();
    }

    private void initView(View view) {
        // The banner and its listener are set up once per inflated view, before onStart issues the
        // first request.
        banner = (Banner) view.findViewById(R.id.fragment_zhanhuidajian_banner);
        // 设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("type", "tuijian");
                // Banner position i maps to entry i of datasLunbo because startBanner sets both
                // from the same list.
                intent.putExtra("link", datasLunbo.get(position).getLink());
                startActivity(intent);
            }
        });
    }

    private void getImageData(){
        String url = Contact.addressurl + "index/getCarousel";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String json) {
                // The same JSON is parsed again in startBanner; this parse only fills datasLunbo
                // before the banner is rebuilt.
                LunbotuBean bean = JsonUtil.json2Bean(json, LunbotuBean.class);
                datasLunbo = bean.getData();
                // commit() writes synchronously, so the cache write runs on its own thread. It
                // uses the application context, which stays valid even if the fragment has been
                // detached by then.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences preferences = MyApplication.getContext().
                                getSharedPreferences("lunbotu",MyApplication.getContext().MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("image",json);
                        editor.commit();
                    }
                }).start();
                startBanner(json);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // getContext() returns null once the fragment is detached, so an error that
                // arrives after leaving the screen is dropped before preferences are read.
                if (!isAdded()) {
                    return;
                }
                // Falls back to the last carousel JSON saved by onSuccess. When nothing has been
                // saved, the default is an empty string.
                String result = getContext().
                        getSharedPreferences("lunbotu",getContext().MODE_PRIVATE)
                        .getString("image","");
                if (result != null) {
                    // Any exception from parsing or showing the cached text is caught and printed,
                    // so the error callback does not throw.
                    try {
                        startBanner(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.e(TAG,"onCancelled======="+e);
            }

            @Override
            public void onFinished() {
                Log.e(TAG,"onFinished=======");
            }
        });
    }

    private void startBanner(String json) {
        // A null parse result leaves the banner showing whatever it had before.
        bean = JsonUtil.json2Bean(json,LunbotuBean.class);
        if(bean!=null){
            datasLunbo = bean.getData();
            // A fresh list is built on each call, so a refetch replaces the slides instead of
            // appending to them. Image i comes from data entry i. The banner then advances every
            // 2000 ms, which is two seconds per slide.
            imageUrls = new ArrayList<>();
            for (int i=0;i<bean.getData().size();i++) {
                imageUrls.add(bean.getData().get(i).getImage());
            }

            /*设置轮播图片间隔时间*/
            banner.setImages(imageUrls)
                    .setDelayTime(2000)
                    .start();
        }
    }
}
