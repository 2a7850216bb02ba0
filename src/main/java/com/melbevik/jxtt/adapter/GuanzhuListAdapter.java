/*
 * Shows the list of followed accounts, each row with avatar, name, introduction and fan count.
 * Taps on a row's follow button go to the registered listener along with the row position. The
 * adapter keeps no follow state of its own and changes nothing on a tap, so whatever a tap does is
 * up to the listener. setDatas swaps the list without notifying RecyclerView, so callers must
 * notify afterwards.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.GuanzhuListBean;
import com.melbevik.jxtt.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class GuanzhuListAdapter extends RecyclerView.Adapter<GuanzhuListAdapter.GuanzhuListHolder> {
    private Context context;
    private List<GuanzhuListBean.DataBean> datas;
    private List<Boolean> selectDatas;

    /**
     * Returns the live list, so a listener can map the reported position back to its item.
     */
    public List<GuanzhuListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<GuanzhuListBean.DataBean> datas) {
        this.datas = datas;
    }

    public GuanzhuListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        selectDatas = new ArrayList<>();
    }

    @Override
    public GuanzhuListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guanzhu_list, parent, false);
        GuanzhuListHolder holder = new GuanzhuListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GuanzhuListHolder holder, final int position) {
        // A null or empty avatar URL shows the default avatar.
        if (datas.get(position).getHeader_img() != null&&!"".equals(datas.get(position).getHeader_img())) {
            Glide.with(context).load(datas.get(position).getHeader_img()).into(holder.iv);
        } else {
            Glide.with(context).load(R.drawable.morentouxiang).into(holder.iv);
        }
        holder.name_tv.setText(datas.get(position).getReal_name());
        holder.jianjie_tv.setText(datas.get(position).getIntroduce());
        // The count comes from getFans, so 42 shows as "粉丝数：42".
        holder.fensi_tv.setText("粉丝数："+datas.get(position).getFans());
        // The button's text is never set here, so it shows whatever item_guanzhu_list gives it.
        holder.guanzhu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the tap is ignored.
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
     * Caches the row's views once per inflated layout. The avatar is a CircularImage, which
     * Glide's into accepts, so it is an ImageView.
     */
    class GuanzhuListHolder extends RecyclerView.ViewHolder {
        CircularImage iv;
        TextView name_tv;
        TextView jianjie_tv;
        TextView fensi_tv;
        TextView guanzhu_tv;

        public GuanzhuListHolder(View itemView) {
            super(itemView);
            iv = (CircularImage) itemView.findViewById(R.id.item_guanzhu_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_guanzhu_list_name_tv);
            jianjie_tv = (TextView) itemView.findViewById(R.id.item_guanzhu_list_jianjie_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_guanzhu_list_fensi_tv);
            guanzhu_tv = (TextView) itemView.findViewById(R.id.item_guanzhu_list_guanzhu_tv);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

}
