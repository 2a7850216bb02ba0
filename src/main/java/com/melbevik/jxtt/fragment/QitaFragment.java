/*
 * Fetches carousel entries from index/getCarousel, shows their images in a Banner, and opens an
 * entry's link in WebViewActivity when its slide is tapped. onStart requests the list each time.
 * On success the raw JSON is cached in the "lunbotu" preferences and passed to startBanner. On
 * error the cached JSON is passed to startBanner instead. startBanner fills datasLunbo and
 * imageUrls from the same parsed list, so a tapped slide's position matches its entry.
 */
package com.melbevik.jxtt.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.WebViewActivity;
import com.melbevik.jxtt.app.MyApplication;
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

public class QitaFragment extends Fragment {

    private static final String TAG = QitaFragment.class.getSimpleName();

    private View view;
    private Banner banner;
    private LunbotuBean bean;
    /**
     * Image URLs in the same order as datasLunbo, rebuilt by each startBanner call.
     */
    List<String> imageUrls;

    /**
     * Set by startBanner; banner clicks index into it by position.
     */
    private List<LunbotuBean.DataBean> datasLunbo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zhanhuidajian, container, false);

        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fetch runs on every onStart, so the banner restarts with fresh data each time the
        // fragment becomes visible.
        getImageData();
    }

    private void initView(View view) {
        banner = (Banner) view.findViewById(R.id.fragment_zhanhuidajian_banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            // position indexes datasLunbo, which matches the image order set in startBanner.
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("type", "tuijian");
                intent.putExtra("link", datasLunbo.get(position).getLink());
                startActivity(intent);
            }
        });
    }

    private void getImageData() {
        // Posted with no body parameters.
        String url = Contact.addressurl + "index/getCarousel";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LunbotuBean bean = JsonUtil.json2Bean(s, LunbotuBean.class);
                datasLunbo = bean.getData();
                // The raw JSON is cached on a worker thread because commit writes synchronously,
                // through the application's context, which stays when the fragment has left.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //保存数据
                        SharedPreferences prefs = MyApplication.getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("image", s);
                        editor.commit();
                    }
                }).start();
                //开始轮播
                startBanner(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Returns when the fragment is detached, because the cache is read through
                // getContext.
                if (!isAdded()) {
                    return;
                }
                //读取数据开始轮播
                SharedPreferences prefs = getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE);
                // Cached text is parsed inside try, so a parsing failure is printed and leaves the
                // banner as it was.
                String image = prefs.getString("image", "");
                if (image != null) {
                    try {
                        startBanner(image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.e(TAG, "onCancelled=======" + e);
            }

            @Override
            public void onFinished() {
                Log.e(TAG, "onFinished=======");
            }
        });
    }

    /**
     * Parses the JSON text and, when parsing gives a bean, rebuilds both lists and starts the
     * banner.
     */
    private void startBanner(String s) {
        bean = JsonUtil.json2Bean(s, LunbotuBean.class);
        // A null bean skips the update, so the banner keeps its previous images.
        if (bean != null) {
            datasLunbo = bean.getData();
            imageUrls = new ArrayList<>();
            // Copies each entry's image in order, so imageUrls.get(i) and datasLunbo.get(i)
            // describe the same slide.
            for (int i = 0; i < bean.getData().size(); i++) {
                imageUrls.add(bean.getData().get(i).getImage());

            }
            //设置图片集合
            banner.setImages(imageUrls);
            //设置动画时间
            banner.setDelayTime(2000);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        }

    }
}
