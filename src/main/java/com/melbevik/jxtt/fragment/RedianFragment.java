/*
 * Shows a hot-articles list (tag_id 2) for the user's industry, with a carousel banner as its
 * header row, pull-to-refresh and load-more paging. The industry comes from the private "user"
 * preferences and falls back to 186 when unset or not positive. The list is first loaded in
 * initView and then grows through onLoadmore. The banner is reloaded from index/getCarousel in
 * each onStart, and the last good reply is cached in the "lunbotu" preferences for use when that
 * request fails. Row taps toggle a like through article/sendAgree, and the adapter's second
 * callback posts a notify state change for the article.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.WebViewActivity;
import com.melbevik.jxtt.adapter.GuanzhuOneListHasHeadAdapter;
import com.melbevik.jxtt.app.MyApplication;
import com.melbevik.jxtt.bean.GuanzhuOneListBean;
import com.melbevik.jxtt.bean.LunbotuBean;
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

public class RedianFragment extends Fragment implements GuanzhuOneListHasHeadAdapter.OnItemClickListener,
        GuanzhuOneListHasHeadAdapter.OnItemYiduClickListener {
    private static final String TAG = RedianFragment.class.getSimpleName();
    private View view;
    private SmartRefreshLayout refresh_sv;
    private RecyclerView list_rv_redian;
    private LinearLayoutManager mLayoutManagerRedian;
    private GuanzhuOneListHasHeadAdapter adapterRedianList;
    private List<GuanzhuOneListBean.DataBean> datasRedianList;
    /**
     * Last page requested for the list; starts at 1, is raised by onLoadmore and lowered again
     * when a later-page request fails.
     */
    private int page;
    /**
     * Industry sent with each list request; read once when the view is created.
     */
    private int industry_id;
    private Banner banner;
    /**
     * Image URLs in the same order as datasLunbo, so banner position i opens the link of
     * datasLunbo.get(i).
     */
    List<String> imageUrls;
    private LunbotuBean bean;
    /**
     * Carousel rows read by the banner click; set both in getImageData and in startBanner.
     */
    private List<LunbotuBean.DataBean> datasLunbo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The default -1 and a stored 0 both count as unset, so both become 186.
        industry_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getInt("industry_id", -1);
        if (industry_id<=0){
            industry_id = 186;
        }
        view = inflater.inflate(R.layout.fragment_guanzhu_zero, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.fragment_redian_header, null);
        // The header is a quarter of MyApplication.H tall and goes to the adapter as its head row
        // rather than into the fragment layout.
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.H / 4));
        banner = (Banner) header.findViewById(R.id.fragment_guanzhu_zero_banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner's position follows the order of imageUrls built in startBanner, which
                // is datasLunbo's order, so the link comes from the same entry whose image was
                // tapped.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("type", "tuijian");
                intent.putExtra("link", datasLunbo.get(position).getLink());
                startActivity(intent);
            }
        });

        //最热
        list_rv_redian = (RecyclerView) view.findViewById(R.id.fragment_guanzhu_zero_list_rv);
        // Turning nested scrolling off stops the list from dispatching nested scroll events to its
        // parents.
        list_rv_redian.setNestedScrollingEnabled(false);
        mLayoutManagerRedian = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list_rv_redian.setLayoutManager(mLayoutManagerRedian);
        adapterRedianList = new GuanzhuOneListHasHeadAdapter(getContext(), true);
        adapterRedianList.setmHeaderView(header);
        // The fragment itself serves as both listeners; see onItemClick and onItemYiduClick.
        adapterRedianList.setOnItemClickListener(this);
        adapterRedianList.setOnItemYiduClickListener(this);
        list_rv_redian.setItemAnimator(new DefaultItemAnimator());
        list_rv_redian.setAdapter(adapterRedianList);

        refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.fragment_guanzhu_zero_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page goes up before the request, and onError steps it back and ends the spinner,
                // so a retry asks for the same page again.
                page+=1;
                getListRedianDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getListRedianDatas(page);
                // finishRefresh runs right after the request is sent, so the refresh spinner stops
                // before the new rows arrive.
                refreshlayout.finishRefresh();
            }
        });

        // The first load starts here, after the adapter and refresh layout exist, since the
        // callback writes to both.
        page = 1;
        getListRedianDatas(page);
    }

    /**
     * Posts one page of the hot list. pageNum is captured by the callback, so each reply is
     * handled as the page it asked for even if the page field has changed in the meantime. Page 1
     * replaces the rows; a later page is appended on recode 400. Any other code calls
     * updateList(null, false). For example, after a refresh, one load-more requests page 2 and
     * appends its rows.
     */
    private void getListRedianDatas(final int pageNum) {
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl+"index/getList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("industry_id",industry_id+"");
        params.addBodyParameter("state","1");
        //tag_id 2为最热
        params.addBodyParameter("tag_id","2");
        params.addBodyParameter("page",pageNum+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Page 1 (or lower) acts only on recode 400 and has no load-more spinner to
                    // stop.
                    if (pageNum<=1){
                        int recode = jsonObject.getInt("recode");
                        if (recode==400){
                            GuanzhuOneListBean bean = JsonUtil.json2Bean(result, GuanzhuOneListBean.class);
                            // datasRedianList holds only page 1's rows; later pages go into the
                            // adapter through updateList, not into this list.
                            datasRedianList = bean.getData();
                            adapterRedianList.setDatas(datasRedianList);
                            adapterRedianList.notifyDataSetChanged();
                        }
                    }else{
                        int recode = jsonObject.getInt("recode");
                        if (recode==400){
                            GuanzhuOneListBean bean = JsonUtil.json2Bean(result, GuanzhuOneListBean.class);
                            List<GuanzhuOneListBean.DataBean> newDatas = bean.getData();
                            adapterRedianList.updateList(newDatas, true);
                            refresh_sv.finishLoadmore();
                        }else{
                            // Any other recode on a later page calls updateList with null and
                            // false, and the load-more spinner still ends.
                            adapterRedianList.updateList(null, false);
                            refresh_sv.finishLoadmore();
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or has no recode is only printed here.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast runs only while the fragment is attached, since it needs getContext;
                // page and the spinner are reset either way.
                if (isAdded()) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                // Undoes the increment from onLoadmore; a failed page-1 request leaves page at 1.
                if (pageNum > 1) {
                    page-=1;
                }
                refresh_sv.finishLoadmore();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fetches the carousel. A good reply is cached and shown, and on failure the cached copy is
     * shown instead.
     */
    private void getImageData() {
        String url = Contact.addressurl + "index/getCarousel";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LunbotuBean bean = JsonUtil.json2Bean(s, LunbotuBean.class);
                // datasLunbo is set here before startBanner parses the same text again and sets it
                // once more.
                datasLunbo = bean.getData();
                //缓存 (through the application's context, which stays when the fragment has left)
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString("image", s);
                        // commit writes to disk synchronously, which is why it runs on its own
                        // thread and not on the callback thread.
                        edit.commit();
                    }
                }).start();

                startBanner(s);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A reply that arrives after the fragment has detached stops here, since reading
                // the cache needs getContext.
                if (!isAdded()) {
                    return;
                }
                String result = getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE).getString("image", "");
                // getString returns the empty default when nothing is cached, so this check passes
                // either way; any exception from startBanner is caught and printed.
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
     * Parses carousel JSON, stores its rows in datasLunbo, and starts the banner with one image
     * URL per row, switching every 2000 ms. A null parse result leaves the banner as it was. For
     * example, three rows give imageUrls of size 3, and banner position 2 maps to
     * datasLunbo.get(2).
     */
    private void startBanner(String s) {
        bean = JsonUtil.json2Bean(s, LunbotuBean.class);
        if (bean != null) {
            datasLunbo = bean.getData();
            imageUrls = new ArrayList<>();
            for (int i = 0; i < bean.getData().size(); i++) {
                imageUrls.add(bean.getData().get(i).getImage());
            }

            banner.setImages(imageUrls).setDelayTime(2000).start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on each start, not once, so returning to the fragment reloads the carousel.
        getImageData();
    }

    /**
     * Sends a like (state 1) or its removal (state 0) for one article. On recode 400 only the row
     * at position is redrawn; this method does not change that row's agree state itself.
     */
    private void dianzan(int state, int article_id, final int position) {
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl + "article/sendAgree";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("article_id", article_id + "");
        //0为取消 1为点赞
        params.addBodyParameter("state", state + "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int recode = jsonObject.getInt("recode");
                    if (recode == 400) {
                        //成功
                        adapterRedianList.notifyItemChanged(position);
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

            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap toggles: agree state 0 sends 1, 1 sends 0, and other values send nothing. The
        // adapter position indexes datasRedianList directly and is passed on so dianzan can redraw
        // that row.
        if (datasRedianList.get(position).getAgree_state() == 0) {
            dianzan(1, datasRedianList.get(position).getArticle_id(), position);
        } else if (datasRedianList.get(position).getAgree_state() == 1) {
            dianzan(0, datasRedianList.get(position).getArticle_id(), position);
        }
    }

    @Override
    public void onItemYiduClick(int position) {
        // One is subtracted from the position before indexing, so position 1 reads
        // datasRedianList.get(0).
        yidu(datasRedianList.get(position-1).getArticle_id());
    }

    /**
     * Posts type 2 with the article id to notify/updateNotifyState. The recode is read but nothing
     * depends on it, and failures are ignored, so the list is left unchanged.
     */
    private void yidu(int article_id) {
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl+"notify/updateNotifyState";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("article_id",article_id+"");
        params.addBodyParameter("type","2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject js = new JSONObject(result);
                    js.getInt("recode");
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

            }
        });
    }
}
