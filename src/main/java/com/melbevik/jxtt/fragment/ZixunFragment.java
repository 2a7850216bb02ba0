/*
 * Shows a paged article list whose first row is an image carousel, and toggles a like on an item
 * when it is tapped. onCreateView resolves the industry id and builds the views. initView puts the
 * Banner inside a header view handed to the list adapter, wires pull-to-refresh and load-more, and
 * requests page 1. Each onResume reloads the carousel: responses are saved in the "lunbotu"
 * preferences file and read back when the request fails. List requests send the stored user id,
 * the industry id, a fixed state of 1, tag_id 3 and the page number. A tap sends the opposite of
 * the item's like state and redraws that row when the server answers with recode 400.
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

public class ZixunFragment extends Fragment implements GuanzhuOneListHasHeadAdapter.OnItemClickListener {
    private static final String TAG = ZixunFragment.class.getSimpleName();
    private View view;
    private RecyclerView list_rv_zixun;
    private LinearLayoutManager mLayoutManagerZixun;
    private GuanzhuOneListHasHeadAdapter adapterZixunList;
    /**
     * Set only from first-page responses; later pages go straight to the adapter through
     * updateList and are not added here.
     */
    private List<GuanzhuOneListBean.DataBean> datasZixunList;
    private SmartRefreshLayout refresh_sv;
    private Banner banner;
    List<String> imageUrls;//轮播图1Url列表
    /**
     * Last list page requested. Refresh resets it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int page;
    private int industry_id;

    private LunbotuBean bean;
    private List<LunbotuBean.DataBean> datasLunbo;//首页轮播图数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A missing key gives -1, which the check below turns into 186; a stored 0 or any negative
        // value is replaced the same way.
        industry_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getInt("industry_id",-1);

        /*若未登录，industry_id默认为186*/

        if (industry_id<=0){
            industry_id=186;
        }

        view = inflater.inflate(R.layout.fragment_guanzhu_three, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called from onResume rather than onCreateView, so the carousel is reloaded each time the
        // fragment returns to the foreground.
        getImageData();

    }

    private void initView(View view) {
//        为了自定义banner在这里定义
        View header = LayoutInflater.from(getContext()).inflate(R.layout.fragment_redian_header, null);
        // Full width, with a height of one quarter of MyApplication.H.
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.H/4));
        this.banner = (Banner) header.findViewById(R.id.fragment_guanzhu_zero_banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());


        //设置点击监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("type","tuijian");
                // Opens the tapped slide's link in WebViewActivity, with the same fixed "tuijian"
                // type for every slide.
                intent.putExtra("link",datasLunbo.get(position).getLink());
                startActivity(intent);

            }
        });
        list_rv_zixun = (RecyclerView) view.findViewById(R.id.guanzhu_fragment_three_list_rv);
        // Turns off nested scrolling for the list.
        list_rv_zixun.setNestedScrollingEnabled(false);
        mLayoutManagerZixun = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list_rv_zixun.setLayoutManager(mLayoutManagerZixun);
        adapterZixunList = new GuanzhuOneListHasHeadAdapter(getContext(), true);
        adapterZixunList.setmHeaderView(header);
        // Item taps come back to this fragment's onItemClick.
        adapterZixunList.setOnItemClickListener(this);
        list_rv_zixun.setItemAnimator(new DefaultItemAnimator());
        list_rv_zixun.setAdapter(adapterZixunList);
        refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.guanzhu_fragment_three_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent; onError takes it back if the
                // request fails.
                page=page+1;
                getListZixunDatas(page);
                // Closed right away rather than when the response arrives; onSuccess calls
                // finishLoadmore again once data comes back.
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                getListZixunDatas(page);
                refreshlayout.finishRefresh();
            }
        });
        // The initial load happens while the views are built, before any pull-to-refresh.
        page=1;
        getListZixunDatas(page);
    }

    private void getListZixunDatas(final int pa) {
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl + "index/getList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        // Either the saved id or 186, as resolved in onCreateView.
        params.addBodyParameter("industry_id", ""+industry_id);//有缓存，默认为186
        params.addBodyParameter("state", "1");
        params.addBodyParameter("tag_id", "3");
        params.addBodyParameter("page", ""+pa);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                Log.e(TAG, "getListZixunDatas()===" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // A pa of 1 or less replaces the whole list; higher pages are handed to the
                    // adapter as more data.
                    if (pa<=1){
//                    加载第一页
                        if (object.getInt("recode")==400){
                            GuanzhuOneListBean bean = JsonUtil.json2Bean(s, GuanzhuOneListBean.class);
                            datasZixunList = bean.getData();
                            adapterZixunList.setDatas(datasZixunList);
                            adapterZixunList.notifyDataSetChanged();
                            refresh_sv.finishRefresh();
                        }
                    }else {
//                    加载更多
                        if (object.getInt("recode")==400){
                            GuanzhuOneListBean  bean = JsonUtil.json2Bean(s, GuanzhuOneListBean.class);
                            List<GuanzhuOneListBean.DataBean>  newDatas = bean.getData();
                            // The new page is passed to updateList with true and is not stored in
                            // datasZixunList.
                            adapterZixunList.updateList(newDatas,true);
                            refresh_sv.finishLoadmore();
                        }else {
                            // Any other code on a later page calls updateList with null and false,
                            // then closes the load-more indicator.
                            adapterZixunList.updateList(null, false);
                            refresh_sv.finishLoadmore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The toast is shown only while the fragment is attached, since getContext has no
                // context after detach.
                if (isAdded()) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                // Example: load-more raised page to 4 and the request failed, so page goes back to
                // 3 and the next load-more asks for page 4 again.
                if (pa > 1) {
                    page--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void getImageData() {
        String url = Contact.addressurl + "index/getCarousel";
        RequestParams params = new RequestParams(url);
//        设置超时时间
        params.setConnectTimeout(5000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                LunbotuBean bean = JsonUtil.json2Bean(s, LunbotuBean.class);
                // datasLunbo is set here and again inside startBanner from the same string.
                datasLunbo = bean.getData();
                // commit writes synchronously, so the save runs on its own thread and uses the
                // application context, which does not depend on this fragment staying attached.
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
                // Read only after the isAdded check above, because a detached fragment has no
                // context.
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
        // A null parse result leaves the banner and datasLunbo unchanged; otherwise every slide's
        // image URL is collected in order and the banner moves on every 2000 ms.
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


    /**
     * The position indexes datasZixunList, and the request sends the opposite state. Example: an
     * item with agree_state 1 sends state 0 with its article_id. Any value other than 0 or 1 sends
     * nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        //        0点赞关注  agree_state   0代表没赞，1代表赞
        if (datasZixunList.get(position).getAgree_state() == 0) {
            //        点赞
            dianzan(1, datasZixunList.get(position).getArticle_id(),position);
        } else if (datasZixunList.get(position).getAgree_state() == 1) {
            //        取消赞
            dianzan(0, datasZixunList.get(position).getArticle_id(),position);
        }
    }

    //    点赞取消
    private void dianzan(int state, int article_id,final int position) {
        // Sends the stored user id, the article id and the requested state.
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl + "article/sendAgree";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("article_id", article_id + "");
        params.addBodyParameter("state", state + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // On recode 400, notifyItemChanged(position) redraws that row from the
                    // adapter's data. Any other code, a network error or a parse failure leaves
                    // the row as it is.
                    if (object.getInt("recode") == 400) {
                        Log.e(TAG, s);
                        //        更新adapter
                        adapterZixunList.notifyItemChanged(position);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
