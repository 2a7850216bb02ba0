/*
 * Shows industry titles from IndustryBean list entries as one text label per row, highlights at
 * most one row and reports taps on the label to an optional listener. Each bind compares the
 * stored selected index with the row's position, so the highlight follows whatever index the
 * caller sets. A tap does not change the selection here. After changing the list or the selection
 * through the setters, the caller must notify the RecyclerView, because neither setter does.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.IndustryBean;

import java.util.ArrayList;
import java.util.List;

public class MainTiaojianHangyeAdapter extends RecyclerView.Adapter<MainTiaojianHangyeAdapter.MainTiaojianHangyeHolder>{
    private Context context;
    private List<IndustryBean.DataBean.ListBean> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the row to highlight. The constructor sets -1, which matches no position, so no row
     * starts highlighted.
     */
    private int selected;

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public List<IndustryBean.DataBean.ListBean> getDatas() {
        return datas;
    }
    /**
     * Only replaces the list reference. Nothing redraws until the caller notifies the adapter.
     */
    public void setDatas(List<IndustryBean.DataBean.ListBean> datas) {
        this.datas = datas;
    }

    public MainTiaojianHangyeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        selected = -1;
    }

    @Override
    public MainTiaojianHangyeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_xingqubiaoqian_list, parent, false);
        return new MainTiaojianHangyeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MainTiaojianHangyeHolder holder, final int position) {

        holder.tv.setText(datas.get(position).getTitle());
        // Both branches set the state because a recycled holder may still be selected from the row
        // it showed before.
        if (selected == position){
            holder.tv.setSelected(true);
        }else {
            holder.tv.setSelected(false);
        }
        // A new listener replaces the old one on every bind, so a recycled label always reports
        // its current position.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    class MainTiaojianHangyeHolder extends RecyclerView.ViewHolder {

        TextView tv;
        public MainTiaojianHangyeHolder(View itemView) {
            super(itemView);
            tv=(TextView)itemView.findViewById(R.id.item_xingqubiaoqian_list_tv);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener=listener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
