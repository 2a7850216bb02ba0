/*
 * Lists RenzhenghangyeBean entries by name, one LinearLayout row per entry. A tap on the row is
 * reported with its position to an optional listener. The list starts empty. setDatas only swaps
 * the reference, so the caller must notify the RecyclerView afterwards. No selection state is
 * kept.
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
import com.melbevik.jxtt.bean.RenzhenghangyeBean;

import java.util.ArrayList;
import java.util.List;

public class RenzhenghangyeAdapter extends RecyclerView.Adapter<RenzhenghangyeAdapter.RenzhenghangyeHolder> {
    private Context context;
    private List<RenzhenghangyeBean.DataBean> datas;

    private OnItemClickListener onItemClickListener;

    public List<RenzhenghangyeBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<RenzhenghangyeBean.DataBean> datas) {
        this.datas = datas;
    }

    public RenzhenghangyeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public RenzhenghangyeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_renzheng_hangye_list, parent, false);
        return new RenzhenghangyeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RenzhenghangyeHolder holder, final int position) {
        holder.tv.setText(datas.get(position).getName());
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before any listener is set does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the row layout that takes taps and the label inside it, both found once when the row
     * is inflated.
     */
    class RenzhenghangyeHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        TextView tv;

        public RenzhenghangyeHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_renzheng_hangye_list_ll);
            tv = (TextView) itemView.findViewById(R.id.item_renzheng_hangye_list_tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
