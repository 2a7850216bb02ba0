/*
 * Lists articles for a profile whose id comes from the fragment's "user_id" argument, sent with
 * the logged-in user_id from the "user" preferences. onCreateView reads the argument, sets up the
 * RecyclerView and adapter, then requests page 1 of my/myArticle with tag_id 3. When the
 * response's recode is 400, it is parsed into GuanzhuOneListBean, and its data replaces the
 * adapter contents. Other recodes, bad JSON and failed requests leave the list untouched.
 */
package com.melbevik.jxtt.fragment;

import android.content.Context;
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

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.GongsizhuyeZixunAdapter;
import com.melbevik.jxtt.bean.GuanzhuOneListBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GongsizhuyeZixunFragment extends Fragment {
    private static final String TAG = GongsizhuyeZixunFragment.class.getSimpleName();
    private View view;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private GongsizhuyeZixunAdapter adapter;
    private List<GuanzhuOneListBean.DataBean> datas;
    /**
     * The user_id passed in the fragment arguments. It is null when there are no arguments, and it
     * is logged before each request.
     */
    private String my_user_id;

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout as GongsizhuyeShipinFragment, but fills it with articles
        // instead of videos.
        view = inflater.inflate(R.layout.fragment_gongsizhuye_zixun_list, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            my_user_id = bundle.getString("user_id");
        }
        // The adapter must exist before getDatas, because the success callback uses it directly.
        initView(view);
        // Only the first page is fetched, because no other caller passes a different page.
        getDatas(1);
        return view;
    }

    private void getDatas(int page) {
        SharedPreferences sp = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_id = sp.getString("user_id", "");
        String url = Contact.addressurl + "my/myArticle";
        RequestParams params = new RequestParams(url);
        Log.e(TAG, "======" + my_user_id);
        params.addBodyParameter("my_user_id", my_user_id);
        params.addBodyParameter("user_id", user_id);
        // tag_id 3 selects which articles the server returns for this tab.
        params.addBodyParameter("tag_id", "3");
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s );
                try {
                    JSONObject json = new JSONObject(s);
                    int recode = json.getInt("recode");
                    // recode 400 is the only code treated as success. Any other code leaves the
                    // list unchanged.
                    if (recode == 400) {
                        GuanzhuOneListBean bean = JsonUtil.json2Bean(s, GuanzhuOneListBean.class);
                        datas = bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that has no integer recode, is only printed, and
                    // the list keeps its previous data.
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

    private void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.fragment_gongsizhuye_zixun_list_rv);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        // The adapter is created empty and receives data only in the success callback.
        adapter = new GongsizhuyeZixunAdapter(getContext());
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }
}
