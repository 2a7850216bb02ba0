/*
 * Shows a list of items to buy, each row with a goods name and a price, and reports taps to
 * whoever registered an OnItemClickListener. The rows come from datas, which setDatas replaces
 * without notifying RecyclerView, so callers must call a notify method afterwards. Tapping a row
 * passes the tapped view and that row's position to the listener, which can look the item up
 * through getDatas.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.GoumaicunchuListBean;

import java.util.ArrayList;
import java.util.List;

public class GoumaicunchuListAdapter extends RecyclerView.Adapter<GoumaicunchuListAdapter.GoumaicunchuListHolder> {
    private Context context;
    private List<GoumaicunchuListBean.DataBean> datas;

    /**
     * Returns the live list, so a listener can map a reported position back to its item.
     */
    public List<GoumaicunchuListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<GoumaicunchuListBean.DataBean> datas) {
        this.datas = datas;
    }

    public GoumaicunchuListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public GoumaicunchuListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goumaicunchu_list, parent, false);
        GoumaicunchuListHolder holder = new GoumaicunchuListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GoumaicunchuListHolder holder, final int position) {
        holder.jine_tv.setText(datas.get(position).getPrice());
        holder.liuliang_tv.setText(datas.get(position).getGoods_name());
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the row container that takes taps and the two text views it fills.
     */
    class GoumaicunchuListHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        TextView liuliang_tv;
        TextView jine_tv;

        public GoumaicunchuListHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_goumaicunchu_list_ll);
            liuliang_tv = (TextView) itemView.findViewById(R.id.item_goumaicunchu_list_liuliang_tv);
            jine_tv = (TextView) itemView.findViewById(R.id.item_goumaicunchu_list_jine_tv);
        }
    }

    /**
     * Set by setOnItemClickListener. It may stay null, which the click handler checks for.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
}
