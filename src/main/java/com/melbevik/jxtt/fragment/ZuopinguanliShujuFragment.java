/*
 * Loads the signed-in user's work statistics each time the view is created and fills two panels of
 * the same shape, one for reads and one for fans. onCreateView inflates the layout into the view
 * field and then starts the POST. The xUtils callback parses the reply with JsonUtil and hands
 * each total/month pair to show, which looks up its widgets in that stored view. Errors and
 * cancellations leave the panels as they were inflated.
 */
package com.melbevik.jxtt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.ZuopinguanliShujuBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.melbevik.jxtt.view.CircleView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 作品管理 › 数据: the reads and fans of the user's works, in total and this month, each pair also
 * as a CircleView arc (this month's share of the total).
 */
public class ZuopinguanliShujuFragment extends Fragment {

    private static final String TAG = ZuopinguanliShujuFragment.class.getSimpleName();
    /**
     * Kept as a field because show runs later, from the request callback, and finds its widgets in
     * this view.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zuopinguanli_shuju, container, false);
        // Must come after the inflate, because the callback writes into view, so view has to be
        // set before any reply can arrive.
        getDatas();
        return view;
    }

    private void getDatas() {
        // The user id saved in the "user" preferences; when none is stored, an empty value is
        // still sent.
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "works/dataCount");
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                ZuopinguanliShujuBean bean = JsonUtil.json2Bean(s, ZuopinguanliShujuBean.class);
                // The screen changes only for a recode of 400 with at least one data element, and
                // only element 0 is read.
                if (bean.getRecode() == 400 && bean.getData() != null && bean.getData().size() > 0) {
                    ZuopinguanliShujuBean.DataBean data = bean.getData().get(0);
                    show(R.id.fragment_zuopinguanli_shuju_yuedu_cv, R.id.fragment_zuopinguanli_shuju_yuedu_total_tv,
                            R.id.fragment_zuopinguanli_shuju_yuedu_month_tv, data.getTotal_read_nums(), data.getMonth_read_nums());
                    show(R.id.fragment_zuopinguanli_shuju_fensi_cv, R.id.fragment_zuopinguanli_shuju_fensi_total_tv,
                            R.id.fragment_zuopinguanli_shuju_fensi_month_tv, data.getTotal_fans_nums(), data.getMonth_fans_nums());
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
     * Fills one panel. The circle gets total and month, and the two labels show them with
     * prefixes; for example, total 120 and month 30 give "总计 120" and "本月 30".
     */
    private void show(int cvId, int totalId, int monthId, int total, int month) {
        CircleView cv = (CircleView) view.findViewById(cvId);
        cv.setUser_count(total);
        cv.setWork_count(month);
        // Forces the circle to redraw with the new counts.
        cv.invalidate();
        ((TextView) view.findViewById(totalId)).setText("总计 " + total);
        ((TextView) view.findViewById(monthId)).setText("本月 " + month);
    }
}
