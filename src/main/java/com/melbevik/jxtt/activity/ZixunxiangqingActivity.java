/*
 * Shows a native article (author avatar, name, time, text and image grid) plus a list of related
 * articles that can be opened in turn. onCreate reads article_id, then builds the views and
 * adapters first, because both requests write into them from their callbacks. getDatas and
 * getTuijianDatas then run at the same time and fill separate parts of the screen, so either can
 * finish first. The related list is also kept in tuijianDatas so that a tap can map its position
 * back to an item. The item's type decides whether a native or a web screen opens next.
 */
package com.melbevik.jxtt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.GuanzhuOneListImageAdapter;
import com.melbevik.jxtt.adapter.XiangguantuijianAdapter;
import com.melbevik.jxtt.bean.XiangguantuijianBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.melbevik.jxtt.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 资讯详情(原生文章): 作者、内容、图片和相关推荐
 */
public class ZixunxiangqingActivity extends FragmentActivity implements XiangguantuijianAdapter.OnItemClickListener {
    /**
     * Read once in onCreate and used by both requests.
     */
    private int article_id;
    private CircularImage tou_iv;
    private TextView name_tv;
    private TextView time_tv;
    private TextView neirong_tv;
    private GuanzhuOneListImageAdapter imageAdapter;
    private XiangguantuijianAdapter tuijianAdapter;
    private List<XiangguantuijianBean.DataBean> tuijianDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixunxiangqing);
        // -1 when the extra is missing; it is still sent, and the server's answer decides what is
        // shown.
        article_id = getIntent().getIntExtra("article_id", -1);
        initView();
        getDatas();
        getTuijianDatas();
    }

    private void initView() {
        findViewById(R.id.zixunxiangqing_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tou_iv = (CircularImage) findViewById(R.id.zixunxiangqing_tou_iv);
        name_tv = (TextView) findViewById(R.id.zixunxiangqing_name_tv);
        time_tv = (TextView) findViewById(R.id.zixunxiangqing_time_tv);
        neirong_tv = (TextView) findViewById(R.id.zixunxiangqing_neirong_tv);

        RecyclerView image_rv = (RecyclerView) findViewById(R.id.zixunxiangqing_image_rv);
        // Images lie three to a row.
        image_rv.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new GuanzhuOneListImageAdapter(this);
        image_rv.setAdapter(imageAdapter);

        RecyclerView tuijian_rv = (RecyclerView) findViewById(R.id.zixunxiangqing_tuijian_rv);
        tuijian_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tuijianAdapter = new XiangguantuijianAdapter(this);
        tuijianAdapter.setOnItemClickListener(this);
        tuijian_rv.setAdapter(tuijianAdapter);
    }

    //文章详情
    private void getDatas() {
        String user_id = getSharedPreferences("user", MODE_PRIVATE).getString("user_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "article/articleDetails");
        params.addBodyParameter("user_id", user_id);
        // Ints go as strings in the form body, for example 57 becomes "57".
        params.addBodyParameter("article_id", article_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("recode") == 400) {
                        JSONObject data = json.getJSONObject("data");
                        // An empty header_img skips loading, so the avatar view keeps whatever the
                        // layout gives it.
                        if (!data.getString("header_img").equals("")) {
                            Glide.with(ZixunxiangqingActivity.this).load(data.getString("header_img")).into(tou_iv);
                        }
                        name_tv.setText(data.getString("real_name"));
                        time_tv.setText(data.getString("create_time"));
                        neirong_tv.setText(data.getString("content"));
                        // getJSONArray throws when image is missing or not an array. The catch
                        // below then stops before the images, after the text fields have already
                        // been set.
                        JSONArray image = data.getJSONArray("image");
                        List<String> images = new ArrayList<>();
                        for (int i = 0; i < image.length(); i++) {
                            images.add(image.getString(i));
                        }
                        // The adapter gets a fresh list of strings copied out of the JSON array,
                        // and an empty array gives an empty grid.
                        imageAdapter.setDatas(images);
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        // Any code other than 400 shows the server's reinfo and leaves the views
                        // as laid out.
                        Toast.makeText(ZixunxiangqingActivity.this, json.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(ZixunxiangqingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //相关推荐
    private void getTuijianDatas() {
        RequestParams params = new RequestParams(Contact.addressurl + "article/relatedArticles");
        // Unlike the details request, no user_id is sent.
        params.addBodyParameter("article_id", article_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    if (new JSONObject(s).getInt("recode") == 400) {
                        // The same list object goes to the field and the adapter, so a position
                        // from the adapter indexes tuijianDatas directly.
                        tuijianDatas = JsonUtil.json2Bean(s, XiangguantuijianBean.class).getData();
                        tuijianAdapter.setDatas(tuijianDatas);
                        tuijianAdapter.notifyDataSetChanged();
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

    @Override
    public void onItemClick(View view, int position) {
        XiangguantuijianBean.DataBean bean = tuijianDatas.get(position);
        // Type 3 is shown by the web detail screen. Every other type opens another instance of
        // this activity on top of the current one, so back returns here.
        Intent intent = new Intent(this, bean.getType() == 3 ? ZixunxiangqingWebActivity.class : ZixunxiangqingActivity.class);
        intent.putExtra("article_id", bean.getArticle_id());
        startActivity(intent);
    }
}
