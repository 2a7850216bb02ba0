/*
 * Shows a purchase history list, where each row has a product line, create time, amount and an
 * unread dot. Pages are appended with updateList. A tap reports the row to the registered listener
 * and also marks an unread row as read in memory, so the dot disappears at once. The read flag
 * changes only the local bean, and nothing in this adapter tells the server.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.GoumaijiluBean;

import java.util.ArrayList;
import java.util.List;

public class GoumaijiluListAdapter extends RecyclerView.Adapter<GoumaijiluListAdapter.GoumaijiluListHolder> {
    private Context context;
    private List<GoumaijiluBean.DataBean> datas;

    public List<GoumaijiluBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<GoumaijiluBean.DataBean> datas) {
        this.datas = datas;
    }

    public GoumaijiluListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public GoumaijiluListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goumaijilu_list, parent, false);
        GoumaijiluListHolder goumaijiluListHolder = new GoumaijiluListHolder(view);
        return goumaijiluListHolder;
    }

    @Override
    public void onBindViewHolder(GoumaijiluListHolder holder, final int position) {
        // Wraps the goods name in fixed text on both sides, so goods_name "X" shows as "购买X内存".
        holder.chanpin_tv.setText("购买" + datas.get(position).getGoods_name() + "内存");
        holder.time_tv.setText(datas.get(position).getCreate_time());
        holder.jine_tv.setText(datas.get(position).getAmount());
        // Only is_read 1 hides the dot; 0 or any other value shows it.
        if (datas.get(position).getIs_read() == 1) {
            holder.weidu_view.setVisibility(View.GONE);
        } else {
            holder.weidu_view.setVisibility(View.VISIBLE);
        }
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking as read sits inside the listener check, so without a registered listener
                // a tap neither reports the row nor clears the dot.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                    // The listener runs before the flag flips, so it still sees is_read 0 for an
                    // unread row.
                    if (datas.get(position).getIs_read() == 0) {
                        datas.get(position).setIs_read(1);
                        // Rebinds just this row, so the is_read 1 branch above now hides the dot.
                        notifyItemChanged(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class GoumaijiluListHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl;
        TextView chanpin_tv;
        TextView time_tv;
        TextView jine_tv;
        View weidu_view;

        public GoumaijiluListHolder(View itemView) {
            super(itemView);
            chanpin_tv = (TextView) itemView.findViewById(R.id.item_goumaijilu_list_chanpin_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_goumaijilu_list_time_tv);
            jine_tv = (TextView) itemView.findViewById(R.id.item_goumaijilu_list_jine_tv);
            rl = (RelativeLayout) itemView.findViewById(R.id.item_goumaijilu_list_rl);
            weidu_view = itemView.findViewById(R.id.item_goumaijilu_list_weidu_view);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

    /**
     * Appends a page to the existing list rather than replacing it. A null page adds nothing but
     * still triggers a full redraw.
     */
    public void updateList(List<GoumaijiluBean.DataBean> datas, boolean hasMore) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
