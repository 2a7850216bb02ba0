/*
 * Shows an image carousel whose slides come from the server's carousel endpoint, falling back to a
 * locally saved copy when the request fails. onCreateView inflates the layout, and initView gives
 * the Banner its image loader and click handler. Every onStart then posts a request through
 * xUtils. A successful response is written to the "lunbotu" preferences file under "image" and
 * passed to startBanner; a failed request passes the saved copy instead. startBanner parses the
 * JSON, keeps the slide list in datasLunbo and feeds the image URLs to the Banner, so a click on
 * slide n opens the link of entry n in a WebViewActivity.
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

public class ZhanhuiFragment extends Fragment {
    private static final String TAG = ZhanhuiFragment.class.getSimpleName();
    private View view;
    private Banner banner;
    /**
     * Rebuilt on each startBanner call, with one URL per slide in the same order as datasLunbo.
     */
    List<String> imageUrls;//轮播图1Url列表
    private LunbotuBean bean;
    private List<LunbotuBean.DataBean> datasLunbo;//首页轮播图数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zhanhuidajian, container,false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so each time the fragment becomes visible the carousel is fetched
        // again and the banner restarts with that data.
        getImageData();
    }

    private void initView(View view) {

        banner = (Banner) view.findViewById(R.id.fragment_zhanhuidajian_banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        //设置点击监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The "type" extra is fixed to "tuijian" for every slide; only the link differs
                // between slides.
                intent.putExtra("type","tuijian");
                // Position indexes datasLunbo, which startBanner sets from the same response.
                intent.putExtra("link",datasLunbo.get(position).getLink());
                startActivity(intent);
            }
        });
    }

    private void getImageData() {
        String url = Contact.addressurl + "index/getCarousel";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                LunbotuBean bean = JsonUtil.json2Bean(s, LunbotuBean.class);
                datasLunbo = bean.getData();
                // commit writes synchronously, so the save runs on its own thread. It uses the
                // application context, which stays usable even if this fragment is detached by the
                // time the thread runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //创建SharePreferences数据存储文件，并且指定只能当前的应用程序可以使用
                        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE);
                        //使Preferences处于可编辑状态
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("image", s);
                        //提交数据
                        editor.commit();
                    }
                }).start();
                startBanner(s);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //当网路异常等原因访问异常时，从本地读取缓存数据
                if (!isAdded()) {
                    return;
                }
                // The context is read only after the isAdded check above, because a detached
                // fragment has no context to open preferences with.
                String result = getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE).getString("image", "");
                if (result != null) {
                    try {
                        // Wrapped in try so that a saved string which cannot be parsed or shown is
                        // logged instead of crashing the callback.
                        startBanner(result);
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

    private void startBanner(String s) {
        // A null parse result leaves the banner and datasLunbo as they were. Example: a response
        // with three slides yields three URLs, and the banner moves to the next slide every 2000
        // ms.
        bean = JsonUtil.json2Bean(s, LunbotuBean.class);
        if (bean != null) {
            datasLunbo = bean.getData();
            imageUrls=new ArrayList<>();
            for (int i = 0; i < bean.getData().size(); i++) {
                imageUrls.add(bean.getData().get(i).getImage());
            }
//        轮播图
            banner.setImages(imageUrls)
                    .setDelayTime(2000)
                    .start();
        }
    }

}
