/*
 * Shows a paged manual list below a header that holds an image carousel and a four-button type
 * selector, with pull-to-refresh and load-more. The list state lives in the type and page fields:
 * the selector and refresh set page to 1, load-more increments it, and getShouceListDatas posts
 * both to the manual endpoint, replacing the adapter's rows for page 1 and appending for later
 * pages. The carousel takes the same path as in RemenfenleiFragment: each start fetches it, caches
 * the raw reply in the "lunbotu" preferences and falls back to that cache on error. initView must
 * finish before any reply is handled, since the callbacks use the adapter, refresh layout and
 * banner it assigns.
 */
package com.melbevik.jxtt.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.WebViewActivity;
import com.melbevik.jxtt.adapter.ShouceListHasHeaderAdapter;
import com.melbevik.jxtt.app.MyApplication;
import com.melbevik.jxtt.bean.LunbotuBean;
import com.melbevik.jxtt.bean.ShouceBean;
import com.melbevik.jxtt.loader.GlideImageLoader;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 手册
 */
public class ShouceFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	protected static final int SWITCH_VIEW_PAGER = 0;
	private static final String TAG = ShouceFragment.class.getSimpleName();
	private View view;

	List<String> imageUrls;
	private LunbotuBean bean;
	private Banner banner;

	private List<LunbotuBean.DataBean> datasLunbo;

	protected View currentDot;
	protected View[] dots;
	protected int halfPageSize;
	protected ImageView[] images;
	protected int pageSize;

	private RadioGroup controller;

	private RecyclerView list_rv_shouce;
	private LinearLayoutManager mLayoutManagerShouce;
	private ShouceListHasHeaderAdapter adapterShouceList;
	private SmartRefreshLayout refresh_sv;
	private OnRefreshLoadmoreListener onRefreshLoadMoreListener;

	private List<ShouceBean.DataBean> datas;

	private int type;
	private int page;
	private int industry_id;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A missing value (-1) or any value not above zero falls back to 186; a stored 0, for
		// example, becomes 186.
		industry_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getInt("industry_id", -1);
		if (industry_id <= 0) {
			industry_id = 186;
		}
		view = inflater.inflate(R.layout.fragment_guanzhu_two, container, false);
		initView(view);
		return view;
	}

	// 在onStart()中加载轮播图
	@Override
	public void onStart() {
		super.onStart();
		getImageData();
	}

	private void initView(View view) {

		// Inflated without a parent, so the header is given RecyclerView layout params: full
		// width, height MyApplication.H divided by 3.
		View header = LayoutInflater.from(getContext()).inflate(R.layout.fragment_shouce_header, null);
		header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, MyApplication.H / 3));
		banner = (Banner) header.findViewById(R.id.fragment_shouce_header_banner);
		//设置图片加载器
		banner.setImageLoader(new GlideImageLoader());
		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				Intent intent = new Intent(getContext(), WebViewActivity.class);
				intent.putExtra("type", "tuijian");
				intent.putExtra("link", datasLunbo.get(position).getLink());
				startActivity(intent);
			}
		});


		controller = (RadioGroup) header.findViewById(R.id.guanzhu_fragment_two_selected_controller);
		// setSelected below only changes the view's selected flag, not the checked state, so
		// setting the flags does not fire onCheckedChanged.
		controller.setOnCheckedChangeListener(this);
		// Clears every flag and then marks the first child, so only the first button starts
		// selected, matching type 1 below.
		for (int i = 0; i < controller.getChildCount(); i++) {
			controller.getChildAt(i).setSelected(false);
		}
		controller.getChildAt(0).setSelected(true);

		type = 1;
		page = 1;
		// Sent before the adapter is built below; the reply is handled asynchronously, after
		// initView has set adapterShouceList and refresh_sv, which the callback needs.
		getShouceListDatas(type, page);

		list_rv_shouce = (RecyclerView) view.findViewById(R.id.guanzhu_fragment_two_list_rv);
		list_rv_shouce.setNestedScrollingEnabled(false);
		mLayoutManagerShouce = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		list_rv_shouce.setLayoutManager(mLayoutManagerShouce);
		adapterShouceList = new ShouceListHasHeaderAdapter(getContext());
		// The header becomes the adapter's header row, so the carousel and selector scroll with
		// the list.
		adapterShouceList.setmHeaderView(header);
		list_rv_shouce.setItemAnimator(new DefaultItemAnimator());
		list_rv_shouce.setAdapter(adapterShouceList);

		refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.guanzhu_fragment_two_refresh_sv);

		onRefreshLoadMoreListener = new OnRefreshLoadmoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				page = 1;
				getShouceListDatas(type, page);
				// Called right after the request is sent, so the pull indicator closes before the
				// new page arrives.
				refreshlayout.finishRefresh();
			}

			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// page moves forward before the request; onError steps it back, so a failed load
				// of page 3 returns page to 2 and the next load-more asks for 3 again.
				page++;
				getShouceListDatas(type, page);
			}
		};
		refresh_sv.setOnRefreshLoadmoreListener(onRefreshLoadMoreListener);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any type switch starts again from page 1, so its reply replaces the rows instead of
		// appending.
		page = 1;
		for (int i = 0; i < controller.getChildCount(); i++) {
			controller.getChildAt(i).setSelected(false);
		}
		// Maps the four button ids to types 1 to 4 and child indexes 0 to 3; an id not listed only
		// clears the flags and sends no request.
		switch (checkedId) {
			case R.id.guanzhu_fragment_two_selected_controller_1:
				controller.getChildAt(0).setSelected(true);
				type = 1;
				getShouceListDatas(type, page);
				break;
			case R.id.guanzhu_fragment_two_selected_controller_2:
				controller.getChildAt(1).setSelected(true);
				type = 2;
				getShouceListDatas(type, page);
				break;
			case R.id.guanzhu_fragment_two_selected_controller_3:
				controller.getChildAt(2).setSelected(true);
				type = 3;
				getShouceListDatas(type, page);
				break;
			case R.id.guanzhu_fragment_two_selected_controller_4:
				controller.getChildAt(3).setSelected(true);
				type = 4;
				getShouceListDatas(type, page);
				break;
		}
	}

	/**
	 * pa is the page captured for this request, so the callback chooses replace or append by the
	 * page it asked for, even if page has moved since.
	 */
	private void getShouceListDatas(int type, final int pa) {
		Log.e(TAG, "=========type=======" + type + "======page======" + pa);
		String url = Contact.addressurl + "manual/getManual";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("type", "" + type);
		params.addBodyParameter("state", "1");
		params.addBodyParameter("page", "" + pa);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				Log.e(TAG, "getShouceListDatas()" + s);
				try {
					// Only recode 400 is read as data; any other code just ends the load-more
					// state. Text that is not JSON or lacks recode throws JSONException, which is
					// printed.
					int recode = new JSONObject(s).getInt("recode");
					if (recode == 400) {
						ShouceBean bean = JsonUtil.json2Bean(s, ShouceBean.class);
						// Page 1 or below replaces the whole list; later pages go through
						// updateList, and an empty page is passed as null with false.
						if (pa <= 1) {
							datas = bean.getData();
							adapterShouceList.setDatas(datas);
							adapterShouceList.notifyDataSetChanged();
						} else {
							List<ShouceBean.DataBean> newDatas = bean.getData();
							if (newDatas.size() > 0) {
								adapterShouceList.updateList(newDatas, true);
							} else {
								adapterShouceList.updateList(null, false);
							}
						}
						refresh_sv.finishLoadmore();
					} else {
						refresh_sv.finishLoadmore();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				// getContext() is null once detached, so the toast is shown only while attached.
				if (isAdded()) {
					Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
				}
				// Only load-more pages are rolled back; a failed first page leaves page at 1.
				if (pa > 1) {
					page--;
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {
				// Runs after each outcome, including errors, so the load-more spinner stops after
				// a failed page too.
				refresh_sv.finishLoadmore();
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
				// Kept up to date so taps can look up links; startBanner sets the same list again
				// from the same text.
				datasLunbo = bean.getData();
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
				// Skips the cached fallback when the fragment is detached, since getContext()
				// would then be null.
				if (!isAdded()) {
					return;
				}
				String image = getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE).getString("image", "");
				if (image != null) {
					try {
						// A cached reply that fails to parse throws here and is only printed,
						// leaving the banner unchanged.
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
		// Parses from text because the error path has only the cached string; bean and datasLunbo
		// change together so a tap at position n finds item n.
		bean = JsonUtil.json2Bean(s, LunbotuBean.class);
		if (bean != null) {
			datasLunbo = bean.getData();
			imageUrls = new ArrayList<>();
			for (int i = 0; i < bean.getData().size(); i++) {
				imageUrls.add(bean.getData().get(i).getImage());
			}
			banner.setImages(imageUrls)//设置图片集合
					.setDelayTime(2000)
					.start();
		}
	}
}
