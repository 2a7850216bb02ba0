/*
 * Shows tags as text items, of which at most one is drawn in the selected state. The highlighted
 * index lives in selected, which starts at -1 so nothing is highlighted. The adapter never changes
 * it on its own, so the caller reacts to taps from the listener, calls setSelected and then
 * refreshes the list.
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

public class XingqubiaoqianAdapter extends RecyclerView.Adapter<XingqubiaoqianAdapter.XingqubiaoqianHolder> {

    private Context context;
    private List<IndustryBean.DataBean.ListBean> datas;
    /**
     * Adapter position of the highlighted item, or -1 for none.
     */
    private int selected;

    public int getSelected() {
        return selected;
    }

    /**
     * Does not refresh; call notifyDataSetChanged, or notify the old and new positions,
     * afterwards.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public List<IndustryBean.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<IndustryBean.DataBean.ListBean> datas) {
        this.datas = datas;
    }

    public XingqubiaoqianAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        selected = -1;
    }

    @Override
    public XingqubiaoqianHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xingqubiaoqian_list, parent, false);
        return new XingqubiaoqianHolder(view);
    }

    @Override
    public void onBindViewHolder(XingqubiaoqianHolder holder, final int position) {

        holder.tv.setText(datas.get(position).getTitle());

        // Both branches are needed because holders are recycled; without resetting to false, a
        // reused view would keep an earlier row's highlight.
        if (selected == position) {
            holder.tv.setSelected(true);
        } else {
            holder.tv.setSelected(false);
        }

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // position is captured at bind time, so it stays correct only until the list
                    // changes and rows are rebound.
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class XingqubiaoqianHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public XingqubiaoqianHolder(View itemView) {
            super(itemView);

            tv = (TextView) itemView.findViewById(R.id.item_xingqubiaoqian_list_tv);
        }

    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
