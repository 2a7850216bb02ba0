/*
 * Lists notices, each with a fixed icon, its content, its creation time, a sender label and an
 * unread marker. Rows come from the datas list, which setDatas replaces and updateList appends to.
 * Only updateList refreshes the view by itself. Taps on a row's RelativeLayout go, with the bound
 * position, to the OnNewItemClickListener if one is set.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.TongzhiBean;
import com.melbevik.jxtt.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释 : 通知列表
 */
public class TongzhiAdapter extends RecyclerView.Adapter<TongzhiAdapter.TongzhiHolder> {

    private Context context;

    public List<TongzhiBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<TongzhiBean.DataBean> datas) {
        this.datas = datas;
    }

    private List<TongzhiBean.DataBean> datas;

    public TongzhiAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public TongzhiHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view =  LayoutInflater.from(context).inflate(R.layout.item_newmessage_list, parent,false);

        return new TongzhiHolder(view);
    }

    @Override
    public void onBindViewHolder(TongzhiHolder holder, final int position) {

        // Every row loads the same drawable resource, so the icon does not depend on the entry.
        Glide.with(context).load(R.drawable.message_fragment_fuwutongzhi).into(holder.iv);
        holder.neirong_tv.setText(datas.get(position).getContent());
        holder.shijian_tv.setText(datas.get(position).getCreate_time());
        // Only an is_read value of 1 hides the unread marker; 0 or any other value shows it.
        if(datas.get(position).getIs_read() == 1){
            holder.weidu_view.setVisibility(View.GONE);
        }else {
            holder.weidu_view.setVisibility(View.VISIBLE);
        }

        // A null or empty title falls back to the fixed label 系统通知, so the sender line is never
        // left empty.
        if(datas.get(position).getTitle() == null || datas.get(position).getTitle().equals("")){
            holder.laixing_tv.setText("系统通知");
        }else {
            holder.laixing_tv.setText(datas.get(position).getTitle());
        }


        // The listener is replaced on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onNewItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class TongzhiHolder extends RecyclerView.ViewHolder {

        CircularImage iv;
        TextView laixing_tv;
        TextView neirong_tv;
        TextView shijian_tv;
        View weidu_view;
        RelativeLayout rl;
        public TongzhiHolder(View itemView) {
            super(itemView);
            iv = (CircularImage)itemView.findViewById(R.id.item_newmessage_list_iv);
            laixing_tv = (TextView) itemView.findViewById(R.id.item_newmessage_list_laixing_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_newmessage_list_neirong_tv);
            shijian_tv = (TextView) itemView.findViewById(R.id.item_newmessage_list_shijian_tv);
            weidu_view = itemView.findViewById(R.id.item_newmessage_list_weidu_view);
            rl = (RelativeLayout) itemView.findViewById(R.id.item_newmessage_list_rl);
        }
    }

    public interface OnNewItemClickListener {
        void onNewItemClick(View view, int position);
    }

    /**
     * Null until set; checked at tap time, so registering after binding still works.
     */
    private OnNewItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnNewItemClickListener listener){
        onItemClickListener = listener;
    }




    /**
     * Appends newDatas to the current list and skips a null argument, then redraws every row with
     * notifyDataSetChanged. For example, 10 rows plus 5 new entries give 15 rows.
     */
    public void updateList(List<TongzhiBean.DataBean> newDatas, boolean hasMore){
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

}
