/*
 * Shows a feed of posts from followed companies under a header that holds an image carousel and a
 * sideways row of recommended accounts. initView builds the header and hands it to the feed
 * adapter, so it scrolls as the list's first row. Each request posts to Contact.addressurl plus a
 * path through xUtils and fills a field list and an adapter in its callback; a recode of 400 is
 * the only answer parsed as data. Login state is read from the "user" preferences on each request
 * or click rather than kept in a field. The field page is shared by the refresh, load-more and
 * error handlers.
 */
package com.melbevik.jxtt.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.GongsixiangqingActivity;
import com.melbevik.jxtt.activity.GuanzhuliebiaoActivity;
import com.melbevik.jxtt.activity.LoginActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.activity.WebViewActivity;
import com.melbevik.jxtt.adapter.GuanzhuOneAdapter;
import com.melbevik.jxtt.adapter.GuanzhuOneListHasHeadAdapter;
import com.melbevik.jxtt.app.MyApplication;
import com.melbevik.jxtt.bean.GuanzhuOneBean;
import com.melbevik.jxtt.bean.GuanzhuOneListBean;
import com.melbevik.jxtt.bean.LunbotuBean;
import com.melbevik.jxtt.loader.GlideImageLoader;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
 * Serves as click listener for the login text and as the feed adapter's like and read listener.
 */
public class GuanzhuFragment extends Fragment implements View.OnClickListener,
        GuanzhuOneListHasHeadAdapter.OnItemClickListener,
        GuanzhuOneListHasHeadAdapter.OnItemYiduClickListener {
    private final static String TAG = GuanzhuFragment.class.getSimpleName();

    private RecyclerView guanzhu_rv, list_rv_guanzhu;
    private LinearLayoutManager mLayoutManager, mLayoutManagerGuanzhu;
    private Banner banner;

    private GuanzhuOneAdapter adapterGuanzhu;
    private GuanzhuOneListHasHeadAdapter adapterGuanZhuList;

    private RelativeLayout guanzhu_fragment_one_list_no_rl,
            guanzhu_fragment_one_list_denglu_rl;
    private TextView guanzhu_fragment_one_list_denglu_tv;
    private SmartRefreshLayout refresh_sv;
    private View view;
    /**
     * Last feed page requested; 1 replaces the list and anything higher appends to it.
     */
    private int page;

    private LunbotuBean bean;
    /**
     * These hold the last parsed lists, and the click handlers index into them by position.
     */
    private List<GuanzhuOneBean.DataBean.CommendBean> datasGuanzhu;
    private List<LunbotuBean.DataBean> datasLunbo;
    private List<GuanzhuOneListBean.DataBean> datasGuanZhuList;
    List<String> imageUrls;

    /**
     * Sent with every feed request; set once in onCreateView.
     */
    private int industry_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SharedPreferences preferences = getContext().
                getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing key gives -1, and any stored value of zero or below falls back to 186, so the
        // feed request always carries a positive id.
        industry_id = preferences.getInt("industry_id", -1);
        if(industry_id <= 0){
            industry_id = 186;
        }
        // initView needs the inflated root to find the list, the prompt layouts and the refresh
        // view.
        view = inflater.inflate(R.layout.fragment_guanzhu_one, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        // Every resume refetches the recommended row, the feed from page 1 and the carousel, so
        // returning from login or a detail screen shows current data. Without a stored user_id the
        // feed is not requested, and the login prompt replaces the empty-state layout.
        super.onResume();
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        if(user_id == null || user_id.equals("")){
            guanzhu_fragment_one_list_no_rl.setVisibility(View.GONE);
            guanzhu_fragment_one_list_denglu_rl.setVisibility(View.VISIBLE);
        }else{
            // The feed starts again at page 1; the request below replaces it.
            page = 1;
        }

        // The recommended row loads whether or not a user is stored; without one the request sends
        // an empty user_id.
        getGuanzhuDatas();
        if(user_id == null || user_id.equals("")){
            guanzhu_fragment_one_list_no_rl.setVisibility(View.GONE);
            guanzhu_fragment_one_list_denglu_rl.setVisibility(View.VISIBLE);
        }else{
            getGuanzhuListDatas(page);
        }

        getImageData();
    }

    private void initView(View view) {
        // Inflated without a parent, so the header has no layout params of its own; RecyclerView
        // params are set because it becomes a row of list_rv_guanzhu.
        View header = LayoutInflater.from(getContext()).
                inflate(R.layout.fragment_guanzhu_header, null);
        // Height is two fifths of MyApplication.H in integer division, e.g. 1920 gives 768.
        RecyclerView.LayoutParams layoutParams =
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        MyApplication.H * 2 / 5);
        header.setLayoutParams(layoutParams);

        banner = (Banner) header.findViewById(R.id.guanzhu_fragment_one_banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes datasLunbo, which startBanner fills from the response or the
                // cached one.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("type", "tuijian");
                intent.putExtra("link", datasLunbo.get(position).getLink());
                startActivity(intent);
            }
        });


        guanzhu_rv = (RecyclerView) header.findViewById(R.id.guanzhu_fragment_one_guanzhu_gv);
        //布局管理对象
        mLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        guanzhu_rv.setLayoutManager(mLayoutManager);
        //初始化适配器
        adapterGuanzhu = new GuanzhuOneAdapter(getContext());
        adapterGuanzhu.setOnItemClickListener(new GuanzhuOneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Login is checked at click time, so a login made after the view was built takes
                // effect without rebuilding it.
                String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
                if (user_id != null && !user_id.equals("")) {
                    Intent intent = new Intent(getContext(), GongsixiangqingActivity.class);
                    // datasGuanzhu is the list last given to adapterGuanzhu, so the click position
                    // maps straight into it.
                    intent.putExtra("user_id", datasGuanzhu.get(position).getUser_id());
                    intent.putExtra("header_img", datasGuanzhu.get(position).getHeader_img());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                }
            }
        });

        adapterGuanzhu.setOnItemGuanzhugengduoClickListener(new GuanzhuOneAdapter.OnItemGuanzhugengduoClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
                if (user_id != null && !user_id.equals("")) {
                    Intent intent = new Intent(getContext(), GuanzhuliebiaoActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "您还没有登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        guanzhu_rv.setItemAnimator(new DefaultItemAnimator());
        guanzhu_rv.setAdapter(adapterGuanzhu);
        // The row is requested here and again by every onResume, so the first show sends the
        // request twice.
        getGuanzhuDatas();

        guanzhu_fragment_one_list_no_rl = (RelativeLayout) view.findViewById(R.id.guanzhu_fragment_one_list_no_rl);
        guanzhu_fragment_one_list_denglu_rl = (RelativeLayout) view.findViewById(R.id.guanzhu_fragment_one_list_denglu_rl);
        guanzhu_fragment_one_list_denglu_tv = (TextView) view.findViewById(R.id.guanzhu_fragment_one_list_denglu_tv);
        guanzhu_fragment_one_list_denglu_tv.setOnClickListener(this);


        // onResume sets page to 1 again for a logged-in user before the first feed request.
        page = 1;
        list_rv_guanzhu = (RecyclerView) view.findViewById(R.id.guanzhu_fragment_one_list_rv);
        //布局管理对象
        mLayoutManagerGuanzhu = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        list_rv_guanzhu.setLayoutManager(mLayoutManagerGuanzhu);
        adapterGuanZhuList = new GuanzhuOneListHasHeadAdapter(getContext(), true);

        // The header built above becomes the feed's leading row.
        adapterGuanZhuList.setmHeaderView(header);
        adapterGuanZhuList.setOnItemClickListener(this);
        adapterGuanZhuList.setOnItemYiduClickListener(this);

        //设置管理对象
        list_rv_guanzhu.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        list_rv_guanzhu.setAdapter(adapterGuanZhuList);

        //刷新
        refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.guanzhu_fragment_one_refresh_sv);
        //下拉刷新
        refresh_sv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getGuanzhuDatas();
                page = 1;
                getGuanzhuListDatas(page);
                // finishRefresh runs as soon as the requests are sent, so the spinner closes
                // before any response arrives.
                refresh_sv.finishRefresh();
            }
        });

        //上拉加载
        refresh_sv.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is raised before the request. onError lowers it again and ends the
                // spinner, so the next load-more asks for the same page.
                page++;
                getGuanzhuListDatas(page);
            }
        });
    }

    /**
     * 获取关注的公司的动态
     *
     * @param pageNum
     */
    private void getGuanzhuListDatas(final int pageNum) {
        SharedPreferences preferences = getContext().
                getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id = preferences.getString("user_id", "");

        String url = Contact.addressurl + "index/getList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("industry_id", "" + industry_id);
        params.addBodyParameter("state", "1");
        params.addBodyParameter("tag_id", " 1");
        params.addBodyParameter("page", pageNum + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // pageNum, not the field page, chooses between replace and append, because
                    // page can change while this request is in flight. Page 1 replaces the list
                    // and sets the prompt layouts; later pages append.
                    if (pageNum <= 1) {
                        // A recode of 400 hides both prompt layouts and shows the returned list;
                        // any other code on page 1 shows the empty-state layout instead.
                        if (object.getInt("recode") == 400) {
                            guanzhu_fragment_one_list_no_rl.setVisibility(View.GONE);
                            guanzhu_fragment_one_list_denglu_rl.setVisibility(View.GONE);
                            GuanzhuOneListBean bean_list = JsonUtil.
                                    json2Bean(s, GuanzhuOneListBean.class);
                            datasGuanZhuList = bean_list.getData();
                            adapterGuanZhuList.setDatas(datasGuanZhuList);
                            adapterGuanZhuList.notifyDataSetChanged();
                            refresh_sv.finishLoadmore();
                        } else {
                            guanzhu_fragment_one_list_no_rl.setVisibility(View.VISIBLE);
                            guanzhu_fragment_one_list_denglu_rl.setVisibility(View.GONE);
                        }
                    } else {
                        if (object.getInt("recode") == 400) {
                            guanzhu_fragment_one_list_no_rl.setVisibility(View.GONE);
                            guanzhu_fragment_one_list_denglu_rl.setVisibility(View.GONE);
                            GuanzhuOneListBean bean_list1 = JsonUtil.
                                    json2Bean(s, GuanzhuOneListBean.class);
                            List<GuanzhuOneListBean.DataBean> newDatas = bean_list1.getData();

                            // Later pages pass the new items to updateList with true; a non-400
                            // answer on a later page calls updateList with null and false.
                            adapterGuanZhuList.updateList(newDatas, true);
                            refresh_sv.finishLoadmore();
                        } else {
                            adapterGuanZhuList.updateList(null, false);
                            refresh_sv.finishLoadmore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON still ends the load-more spinner.
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // getContext returns null once the fragment has left its activity, so the toast is
                // shown only while attached.
                if (isAdded()) {
                    Toast.makeText(getContext(), "网络错误",
                            Toast.LENGTH_SHORT).show();
                }
                // Only a load-more raised page before its request.
                if (pageNum > 1) {
                    page--;
                }
                refresh_sv.finishLoadmore();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取推荐关注的数据
     */
    private void getGuanzhuDatas() {
        SharedPreferences preferences = getContext().
                getSharedPreferences("user", Context.MODE_PRIVATE);

        String user_id = preferences.getString("user_id", "");
        if (user_id.equals("") || user_id == null) {
            user_id = "";
        }
        // Sends only user_id, empty when logged out, and fills the header's sideways row.
        String url = Contact.addressurl + "index/getCommend";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Any other recode, or a network error, leaves the row as it was.
                    if (object.getInt("recode") == 400) {
                        GuanzhuOneBean bean = JsonUtil.json2Bean(s, GuanzhuOneBean.class);
                        datasGuanzhu = bean.getData().getCommend();
                        adapterGuanzhu.setDatas(datasGuanzhu);
                        adapterGuanzhu.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取轮播图的数据
     */
    private void getImageData() {
        // The carousel request sends no user. The raw response is shown and also cached under
        // "lunbotu" and "image", so it can be used when the network fails.
        String url = Contact.addressurl + "index/getCarousel";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                // startBanner parses the same string again and sets datasLunbo from its own
                // result.
                LunbotuBean bean = JsonUtil.json2Bean(s, LunbotuBean.class);
                datasLunbo = bean.getData();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // commit() writes synchronously, so it runs on a separate thread to keep
                        // the disk write off the main thread, through the application's context,
                        // which stays when the fragment has left.
                        SharedPreferences preferences =
                                MyApplication.getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("image", s);
                        editor.commit();
                    }
                }).start();
                // The banner starts without waiting for the cache write to finish.
                startBanner(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A detached fragment has no context to read the cache from.
                if (!isAdded()) {
                    return;
                }
                // The cache holds the last successful raw response. The try catches a cached
                // string that does not parse, which leaves the banner unchanged.
                String result =
                        getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE).
                                getString("image", "");
                if (result != null) {
                    try {
                        startBanner(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Builds imageUrls in the same order as datasLunbo, so the position passed to OnBannerClick
     * picks the matching link. For example, three entries give URLs at positions 0, 1 and 2. A
     * null parse result leaves the banner untouched.
     */
    private void startBanner(String s) {
        bean = JsonUtil.json2Bean(s, LunbotuBean.class);
        if (bean != null) {
            datasLunbo = bean.getData();
            imageUrls = new ArrayList<String>();
            for (int i = 0; i < bean.getData().size(); i++) {
                imageUrls.add(bean.getData().get(i).getImage());
            }
            // Slides advance every 2000 ms.
            banner.setImages(imageUrls).setDelayTime(2000).start();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the login text is registered with this listener, and a click opens the login
        // screen.
        switch (view.getId()) {
            case R.id.guanzhu_fragment_one_list_denglu_tv:  //登录
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    //点赞
    @Override
    public void onItemClick(View view, int position) {
        // Toggles the like: a stored agree_state of 0 sends state 1, 1 sends 0, and any other
        // value sends nothing.
        if (datasGuanZhuList.get(position).getAgree_state() == 0) {
            dianzan(1, datasGuanZhuList.get(position).getArticle_id());
        } else if (datasGuanZhuList.get(position).getAgree_state() == 1) {
            dianzan(0, datasGuanZhuList.get(position).getArticle_id());
        }
    }

    /**
     * 获取关注的人的动态的点赞
     *
     * @param state
     */
    private void dianzan(final int state, int article_id) {
        // Posts the like or unlike for the stored user and shows the server's reinfo text whatever
        // the recode is.
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("user_id", "");

        String url = Contact.addressurl + "article/sendAgree";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("article_id", "" + article_id);
        params.addBodyParameter("state", "" + state);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    Toast.makeText(getContext(), object.getString("reinfo"),
                            Toast.LENGTH_SHORT).show();
                    object.getInt("recode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //阅读
    @Override
    public void onItemYiduClick(int position) {
        // The adapter position is reduced by one before indexing datasGuanZhuList, while
        // onItemClick uses its position as given.
        yidu(datasGuanZhuList.get(position - 1).getArticle_id());


    }

    private void yidu(int article_id) {
        // Reports the article as read for the stored user with type 1. The response is only
        // parsed, and network errors are ignored.
        SharedPreferences preferences = getContext().
                getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id = preferences.getString("user_id", "");
        String url = Contact.addressurl + "notify/updateNotifyState";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("article_id", "" + article_id);
        params.addBodyParameter("type", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    object.getInt("recode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
