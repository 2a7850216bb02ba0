/*
 * Loads a carousel from the server's carousel endpoint and opens the link of a tapped slide in
 * WebViewActivity. initView sets up the Banner once per inflated view, and each onStart posts a
 * new request. On success the reply fills datasLunbo, its raw JSON is stored under "image" in the
 * "lunbotu" preferences on a separate thread, and startBanner shows it. When the request errors,
 * startBanner receives the stored JSON instead, so an earlier carousel can still be shown.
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

public class ZhanghuidajianFragment extends Fragment {

    private View view;

    private static final String TAG = ZhanghuidajianFragment.class.getSimpleName();

    /**
     * Holds the result of the latest startBanner parse, apart from the local bean in onSuccess.
     */
    private LunbotuBean bean;

    private Banner banner;

    List<String> imageUrls;

    /**
     * Data for each slide, assigned in onSuccess and again in startBanner; banner clicks read the
     * entry at the tapped position.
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

        // onStart runs whenever the fragment becomes visible again, so each return triggers a
        // fresh request and restarts the carousel.
        getImageData();
    }

    private void initView(View view) {
        // The image loader and click listener are attached here, before onStart sends the first
        // request.
        banner = (Banner) view.findViewById(R.id.fragment_zhanhuidajian_banner);
        // 设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("type", "tuijian");
                // Banner position i maps to entry i of datasLunbo because startBanner keeps the
                // response order.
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
                // startBanner parses this JSON again; parsing here only assigns datasLunbo ahead
                // of the banner update.
                LunbotuBean bean = JsonUtil.json2Bean(json, LunbotuBean.class);
                datasLunbo = bean.getData();
                // commit() is synchronous, so the write happens on a separate thread. The
                // application context stays usable even after the fragment is detached.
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
                // After detachment getContext() is null, so a late error is ignored instead of
                // reaching the preferences lookup.
                if (!isAdded()) {
                    return;
                }
                // Reads the JSON cached by the last successful request, which is an empty string
                // if none was ever saved.
                String result = getContext().
                        getSharedPreferences("lunbotu",getContext().MODE_PRIVATE)
                        .getString("image","");
                if (result != null) {
                    // Exceptions from parsing or displaying the cached string are caught and
                    // printed and do not leave the callback.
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
        // When the parse yields null, the banner keeps its current images.
        bean = JsonUtil.json2Bean(json,LunbotuBean.class);
        if(bean!=null){
            datasLunbo = bean.getData();
            // A new list is created each time, so slides are replaced rather than accumulated.
            // Entry i's image becomes slide i, and the carousel moves on every 2000 ms.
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
