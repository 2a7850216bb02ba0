/*
 * Shows a carousel of images that open links. Each start posts to the carousel endpoint, caches
 * the raw reply in the "lunbotu" preferences and passes it to startBanner, which parses it and
 * restarts the Banner. When the request fails, the cached reply is replayed instead, so an earlier
 * response can still fill the carousel. initView must run before any reply arrives, because
 * startBanner and the click listener use the banner field it sets; a tap opens WebViewActivity
 * with the tapped item's link.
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

/**
 * 热门分类
 */
public class RemenfenleiFragment extends Fragment{

	private static final String TAG = RemenfenleiFragment.class.getSimpleName();
	private View view;

	List<String> imageUrls;
	private LunbotuBean bean;
	private Banner banner;

	private List<LunbotuBean.DataBean> datasLunbo;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_zhanhuidajian, container, false);
		initView(view);
		return view;
	}

	// 在onStart()中加载轮播图
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, not only the first, so coming back to the fragment requests the
		// carousel again and refills the images.
		getImageData();
	}

	private void initView(View view) {

		// Looked up once per created view; the click listener and every later startBanner call use
		// this field.
		banner = (Banner) view.findViewById(R.id.fragment_zhanhuidajian_banner);
		//设置图片加载器
		banner.setImageLoader(new GlideImageLoader());
		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				Intent intent = new Intent(getContext(), WebViewActivity.class);
				intent.putExtra("type", "tuijian");
				// Position indexes datasLunbo, which startBanner sets from the same response.
				intent.putExtra("link", datasLunbo.get(position).getLink());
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
				// commit() writes synchronously, so the cache write runs off the callback thread,
				// through the application's context, which stays when the fragment has left.
				new Thread(new Runnable() {
					@Override
					public void run() {
						SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("image", s);
						edit.commit();
					}
				}).start();
				startBanner(s);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				// The reply can arrive after the fragment has been detached, when getContext()
				// returns null, so the cached fallback is skipped then.
				if (!isAdded()) {
					return;
				}
				// Reads the reply body stored by the last successful request.
				String image = getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE).getString("image", "");
				if (image != null) {
					try {
						// A cached reply that fails to parse throws here; the exception is only
						// printed and the banner is left as it was.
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

	private void startBanner(String s) {
		// Parses the text again although onSuccess already did, because the error path has only
		// the cached string; bean and datasLunbo are reset together so tap positions match the
		// slides.
		bean = JsonUtil.json2Bean(s, LunbotuBean.class);
		if (bean != null) {
			datasLunbo = bean.getData();
			imageUrls = new ArrayList<>();
			// URLs are copied in data order, so slide n shows item n of datasLunbo; three items
			// give slides 0, 1 and 2.
			for (int i = 0; i < bean.getData().size(); i++) {
				imageUrls.add(bean.getData().get(i).getImage());
			}
			// Each call passes a freshly built list; every slide is shown for 2000 ms.
			banner.setImages(imageUrls)//设置图片集合
					.setDelayTime(2000)
					.start();
		}
	}
}
