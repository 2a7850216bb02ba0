/*
 * Shows three lists for a signed-in user (recent messages, older messages and notices) inside one
 * SmartRefreshLayout, and a login prompt otherwise. onResume checks the stored user_id each time
 * the fragment returns and reloads the messages plus notice page 1; pull-down does the same, and
 * pull-up asks for the next notice page. Tapping a row posts to notify/updateNotifyState, and only
 * when the server answers recode 400 does it set that row's is_read to 1 and redraw it. The page
 * field is shared by the refresh listener and the notice callbacks, which step it back when a
 * request errors or a later page does not succeed.
 */
package com.melbevik.jxtt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.LoginActivity;
import com.melbevik.jxtt.adapter.NewMessageAdapter;
import com.melbevik.jxtt.adapter.OldMessageAdapter;
import com.melbevik.jxtt.adapter.TongzhiAdapter;
import com.melbevik.jxtt.bean.MessageBean;
import com.melbevik.jxtt.bean.TongzhiBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 消息Fragment: 两周内的消息, 两周前的消息, 系统通知(上拉加载更多). 点击一条标为已读.
 */
public class MessageFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MessageFragment.class.getSimpleName();

    private View view;
    private TextView denglu_tv;
    private SmartRefreshLayout refresh_sv;

    private NewMessageAdapter newAdapter;
    private OldMessageAdapter oldAdapter;
    private TongzhiAdapter tongzhiAdapter;

    /**
     * The current notice page, starting at 1; load-more raises it before requesting, and the
     * failure paths lower it so that after a failed load-more it returns to the last page shown.
     */
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id is read on every resume, so signing in through LoginActivity and coming back
        // shows the lists without recreating the view; an empty string means signed out.
        String uid = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        if (!"".equals(uid)) {
            denglu_tv.setVisibility(View.GONE);
            refresh_sv.setVisibility(View.VISIBLE);
            // Messages and notices are requested in parallel, and each callback fills only its own
            // adapters.
            getMessageDatas();
            // Reset before the call so that a later load-more continues from page 2.
            page = 1;
            getTongzhiDatas(page);
        } else {
            denglu_tv.setVisibility(View.VISIBLE);
            refresh_sv.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        denglu_tv = (TextView) view.findViewById(R.id.message_fragment_denglu_tv);
        denglu_tv.setOnClickListener(this);

        //两周内的消息
        RecyclerView new_rv = (RecyclerView) view.findViewById(R.id.message_fragment_new_rv);
        // Each of the three lists has nested scrolling turned off, so it does not pass scroll
        // deltas up as a nested scrolling child.
        new_rv.setNestedScrollingEnabled(false);
        new_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        newAdapter = new NewMessageAdapter(getContext());
        newAdapter.setOnItemClickListener(new NewMessageAdapter.OnNewItemClickListener() {
            @Override
            public void onNewItemClick(View view, final int position) {
                // The bean is captured here, so the later callback marks this same object and not
                // whatever happens to be at the position by then.
                final MessageBean.DataBean.NewMessageBean item = newAdapter.getDatas().get(position);
                // The row is marked read only on server success; a failure leaves it unread and
                // shows no message.
                yidu("3", item.getId(), new Runnable() {
                    @Override
                    public void run() {
                        item.setIs_read(1);
                        newAdapter.notifyItemChanged(position);
                    }
                });
            }
        });
        new_rv.setAdapter(newAdapter);

        //两周前的消息
        RecyclerView old_rv = (RecyclerView) view.findViewById(R.id.message_fragment_old_rv);
        old_rv.setNestedScrollingEnabled(false);
        old_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        oldAdapter = new OldMessageAdapter(getContext());
        oldAdapter.setOnItemClickListener(new OldMessageAdapter.OnOldItemClickListener() {
            @Override
            public void onOldItemClick(View view, final int position) {
                final MessageBean.DataBean.TwoWeekAgoMessageBean item = oldAdapter.getDatas().get(position);
                yidu("3", item.getId(), new Runnable() {
                    @Override
                    public void run() {
                        item.setIs_read(1);
                        oldAdapter.notifyItemChanged(position);
                    }
                });
            }
        });
        old_rv.setAdapter(oldAdapter);

        //系统通知
        RecyclerView tongzhi_rv = (RecyclerView) view.findViewById(R.id.message_fragment_tongzhi_rv);
        tongzhi_rv.setNestedScrollingEnabled(false);
        tongzhi_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tongzhiAdapter = new TongzhiAdapter(getContext());
        tongzhiAdapter.setOnItemClickListener(new TongzhiAdapter.OnNewItemClickListener() {
            @Override
            public void onNewItemClick(View view, final int position) {
                final TongzhiBean.DataBean item = tongzhiAdapter.getDatas().get(position);
                yidu("4", item.getId(), new Runnable() {
                    @Override
                    public void run() {
                        item.setIs_read(1);
                        tongzhiAdapter.notifyItemChanged(position);
                    }
                });
            }
        });
        tongzhi_rv.setAdapter(tongzhiAdapter);

        refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.message_fragment_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request; getTongzhiDatas lowers it again if the page fails, so
                // the next pull retries the same page.
                page += 1;
                getTongzhiDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down reloads the messages and restarts the notices at page 1, the same
                // steps as onResume.
                getMessageDatas();
                page = 1;
                getTongzhiDatas(page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_fragment_denglu_tv: //登录
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
        }
    }

    //我的消息
    private void getMessageDatas() {
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        // Posts only user_id; one answer holds both message groups, which are split into
        // new_message and two_week_ago_message.
        RequestParams params = new RequestParams(Contact.addressurl + "notify/messageList");
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                try {
                    // Only recode 400 updates the lists; any other code keeps what is shown and
                    // gives no message.
                    if (new JSONObject(result).getInt("recode") == 400) {
                        MessageBean bean = JsonUtil.json2Bean(result, MessageBean.class);
                        // Both adapters get the new lists through setDatas, not an append,
                        // followed by full redraws.
                        newAdapter.setDatas(bean.getData().getNew_message());
                        newAdapter.notifyDataSetChanged();
                        oldAdapter.setDatas(bean.getData().getTwo_week_ago_message());
                        oldAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The isAdded check guards the Toast, because the answer can arrive after the
                // fragment is detached, when getContext returns null.
                if (isAdded()) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // This runs after success or failure, so the pull-down spinner stops either way;
                // the notice request ends separately with finishLoadmore.
                refresh_sv.finishRefresh();
            }
        });
    }

    //系统通知, 第一页替换, 之后追加
    private void getTongzhiDatas(final int pageNum) {
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "notify/noticeList");
        params.addBodyParameter("user_id", user_id);
        // pageNum is final and captured, so the callback tests the page this request asked for,
        // not the field, which may have moved on.
        params.addBodyParameter("page", pageNum + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("recode") == 400) {
                        TongzhiBean bean = JsonUtil.json2Bean(result, TongzhiBean.class);
                        // Later pages go through updateList with true, the adapter's append path;
                        // a later page that does not succeed calls it with null and false instead.
                        if (pageNum <= 1) {
                            tongzhiAdapter.setDatas(bean.getData());
                            tongzhiAdapter.notifyDataSetChanged();
                        } else {
                            tongzhiAdapter.updateList(bean.getData(), true);
                        }
                    } else if (pageNum > 1) {
                        tongzhiAdapter.updateList(null, false);
                        page -= 1;
                        if (isAdded()) {
                            Toast.makeText(getContext(), jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the recode branch, this also runs for page 1, so a failed first load
                // leaves page at 0 and the next pull-up requests page 1, which takes the replace
                // path.
                page -= 1;
                if (isAdded()) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Stops the load-more footer whether or not the request succeeded; the pull-down
                // spinner is stopped by the message request.
                refresh_sv.finishLoadmore();
            }
        });
    }

    //标为已读 type 3=消息 4=通知
    private void yidu(String type, int notify_id, final Runnable onRead) {
        // Posts user_id, notify_id and type. The Runnable carries the caller's row update and runs
        // inside the success callback, so the caller's view changes only after a recode 400.
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "notify/updateNotifyState");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("notify_id", notify_id + "");
        params.addBodyParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Errors, cancels and other codes are all ignored silently, which leaves the
                    // row as it was.
                    if (new JSONObject(result).getInt("recode") == 400) {
                        onRead.run();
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
}
