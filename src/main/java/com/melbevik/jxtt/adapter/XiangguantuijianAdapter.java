/*
 * Shows related recommendations as rows of an image with its text content. Only the image takes
 * taps. A tap on it passes the view and the bound position to the OnItemClickListener if one is
 * set, and the text does not respond. The caller supplies entries through setDatas or getDatas and
 * must notify the adapter, since neither refreshes the list.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.XiangguantuijianBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释 : 相关推荐
 */
public class XiangguantuijianAdapter extends RecyclerView.Adapter<XiangguantuijianAdapter.XiangguantuijianHolder> {
    private Context context;

    public List<XiangguantuijianBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<XiangguantuijianBean.DataBean> datas) {
        this.datas = datas;
    }

    private List<XiangguantuijianBean.DataBean> datas;

    public XiangguantuijianAdapter(Context context) {
        this.context = context;
        // An empty starting list makes getItemCount 0 until data is given.
        datas = new ArrayList<>();
    }
    @Override
    public XiangguantuijianHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.item_xiangguantuijian_list,parent,false);

        return new XiangguantuijianHolder(view);
    }

    @Override
    public void onBindViewHolder(XiangguantuijianHolder holder, final int position) {

        // Glide loads the image asynchronously into the recycled ImageView and replaces any
        // earlier request made on that view.
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.tv.setText(datas.get(position).getContent());

        // The listener is attached to the ImageView rather than the whole row, so only image taps
        // reach onItemClick.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(view,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class XiangguantuijianHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;
        public XiangguantuijianHolder(View itemView) {
            super(itemView);
            iv = (ImageView)itemView.findViewById(R.id.item_xiangguantuijian_list_iv);
            tv = (TextView)itemView.findViewById(R.id.item_xiangguantuijian_list_tv);

        }
    }


    /**
     * Null until setOnItemClickListener is called; it is checked at tap time, so a listener
     * registered after binding still takes effect.
     */
    private XiangguantuijianAdapter.OnItemClickListener  onItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(XiangguantuijianAdapter.OnItemClickListener listener){
        this.onItemClickListener = listener;
    }
}
