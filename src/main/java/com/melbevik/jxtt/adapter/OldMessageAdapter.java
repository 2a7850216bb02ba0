/*
 * Binds messages from the two-weeks-ago list of MessageBean into the same row layout as the
 * new-message list: icon, title, content, time and unread marker. Taps are reported through
 * OnOldItemClickListener. Each bind reads one list entry and sets every view in the holder, using
 * a fixed title when the entry has none. The list starts empty and is swapped through setDatas,
 * after which the caller must notify the RecyclerView.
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
import com.melbevik.jxtt.bean.MessageBean;
import com.melbevik.jxtt.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class OldMessageAdapter extends RecyclerView.Adapter<OldMessageAdapter.OldMessageHolder> {

    private Context context;
    private List<MessageBean.DataBean.TwoWeekAgoMessageBean> datas;
    private OnOldItemClickListener onItemClickListener;

    public List<MessageBean.DataBean.TwoWeekAgoMessageBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageBean.DataBean.TwoWeekAgoMessageBean> datas) {
        this.datas = datas;
    }

    public OldMessageAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public OldMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_newmessage_list, the layout the new-message adapter also uses. That is why
        // the holder below looks up item_newmessage_list ids.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_newmessage_list, parent, false);
        return new OldMessageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(OldMessageHolder holder, final int position) {
        // Type 1 picks message_fragment_chongzhi. Every other type value picks
        // message_fragment_fuwutongzhi.
        if (datas.get(position).getType() == 1) {
            Glide.with(context).load(R.drawable.message_fragment_chongzhi).into(holder.iv);
        } else {
            Glide.with(context).load(R.drawable.message_fragment_fuwutongzhi).into(holder.iv);
        }
        // The null test runs first so equals is never called on null. Both null and empty titles
        // fall back to the fixed 系统通知 text.
        if (datas.get(position).getTitle() != null&&!datas.get(position).getTitle().equals("")){
            holder.laixing_tv.setText(datas.get(position).getTitle());
        }else {
            holder.laixing_tv.setText("系统通知");
        }
        holder.neirong_tv.setText(datas.get(position).getContent());
        holder.shijian_tv.setText(datas.get(position).getCreate_time());
        // Only an is_read value of 1 hides the marker, using GONE, so it takes no space. Setting
        // VISIBLE in the else branch matters because recycled rows keep whatever the previous
        // entry left.
        if (datas.get(position).getIs_read() == 1){
            holder.weidu_view.setVisibility(View.GONE);
        }else {
            holder.weidu_view.setVisibility(View.VISIBLE);
        }
        // Row taps report the position captured at bind time. They are ignored while no listener
        // is set.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onOldItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Uses the same view ids as the new-message holder, found once when the row is inflated.
     */
    class OldMessageHolder extends RecyclerView.ViewHolder {
        CircularImage iv;
        RelativeLayout rl;
        TextView laixing_tv,neirong_tv,shijian_tv;
        View weidu_view;

        public OldMessageHolder(View itemView) {
            super(itemView);
            iv = (CircularImage) itemView.findViewById(R.id.item_newmessage_list_iv);
            laixing_tv=(TextView)itemView.findViewById(R.id.item_newmessage_list_laixing_tv);
            neirong_tv=(TextView)itemView.findViewById(R.id.item_newmessage_list_neirong_tv);
            shijian_tv=(TextView)itemView.findViewById(R.id.item_newmessage_list_shijian_tv);
            weidu_view=itemView.findViewById(R.id.item_newmessage_list_weidu_view);
            rl = (RelativeLayout) itemView.findViewById(R.id.item_newmessage_list_rl);
        }
    }
    public void setOnItemClickListener(OnOldItemClickListener listener){
        onItemClickListener=listener;
    }
    public interface OnOldItemClickListener {
        void onOldItemClick(View view, int position);
    }
}
