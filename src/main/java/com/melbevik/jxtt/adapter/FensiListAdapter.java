/*
 * Binds FensiListBean.DataBean rows to list items showing an avatar, a name, an introduction, a
 * fans count and a follow-state label. Only a click on that label is reported, passing the row
 * position to the registered OnItemClickListener. setDatas only swaps the list reference, so the
 * caller must call notifyDataSetChanged itself, as the host activities do for their adapters.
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
import com.melbevik.jxtt.bean.FensiListBean;

import java.util.ArrayList;
import java.util.List;

public class FensiListAdapter extends RecyclerView.Adapter<FensiListAdapter.FensiListHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<FensiListBean.DataBean> datas;

    public List<FensiListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Stores the caller's list as is, with no copy and no redraw.
     */
    public void setDatas(List<FensiListBean.DataBean> datas) {
        this.datas = datas;
    }

    public FensiListAdapter(Context context) {
        this.context = context;
        // Starts empty, so getItemCount is 0 until data are set.
        datas = new ArrayList<>();
    }

    @Override
    public FensiListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params only; attachToRoot is false because RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fensi_list, parent, false);
        FensiListHolder holder = new FensiListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FensiListHolder holder, final int position) {
        // A null or empty image URL shows the default avatar, so a reused row drops the one before.
        if (datas.get(position).getHeader_img() != null && !"".equals(datas.get(position).getHeader_img())) {
            Glide.with(context).load(datas.get(position).getHeader_img()).into(holder.iv);
        } else {
            Glide.with(context).load(R.drawable.morentouxiang).into(holder.iv);
        }
        holder.name_tv.setText(datas.get(position).getReal_name());
        holder.jianjie_tv.setText(datas.get(position).getIntroduce());
        // The fans count is appended after a fixed label prefix.
        holder.fensi_tv.setText("粉丝数：" + datas.get(position).getFans());
        // State 1 shows one label with the view unselected, and state 0 shows the other label
        // selected. Any other value leaves the text and selection that the recycled view already
        // had.
        if (datas.get(position).getState() == 1) {
            holder.guanzhu_tv.setText("已关注");
            holder.guanzhu_tv.setSelected(false);
        } else if (datas.get(position).getState() == 0) {
            holder.guanzhu_tv.setText("关注");
            holder.guanzhu_tv.setSelected(true);
        }

        // The listener is set again on every bind, so a recycled view reports the position it now
        // shows.
        holder.guanzhu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, label clicks do nothing.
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
     * Looks up the five views once per inflated item so binding does no further findViewById
     * calls.
     */
    class FensiListHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView name_tv, jianjie_tv, fensi_tv, guanzhu_tv;

        public FensiListHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_fensi_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_fensi_list_name_tv);
            jianjie_tv = (TextView) itemView.findViewById(R.id.item_fensi_list_jianjie_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_fensi_list_fensi_tv);
            guanzhu_tv = (TextView) itemView.findViewById(R.id.item_fensi_list_guanzhu_tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Implemented by the host to react to a follow-label tap at a given row position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
