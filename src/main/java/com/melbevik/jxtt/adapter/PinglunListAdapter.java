/*
 * Renders comments from PinglunListBean as rows with an avatar, a name, a time and the comment
 * text. A divider sits under every row except the last. The avatar comes from a URL through Glide
 * or from a bundled default image, and the name falls back to fixed text. There is no click
 * handling. The list is replaced through setDatas, and the caller then notifies the RecyclerView.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.PinglunListBean;

import java.util.ArrayList;
import java.util.List;

public class PinglunListAdapter extends RecyclerView.Adapter<PinglunListAdapter.PinglunListHolder> {
    private static final String TAG = PinglunListAdapter.class.getSimpleName();
    private Context context;
    private List<PinglunListBean.DataBean> datas;

    public List<PinglunListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<PinglunListBean.DataBean> datas) {
        this.datas = datas;
    }

    public PinglunListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public PinglunListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_pinglun_list, parent, false);
        return new PinglunListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(PinglunListHolder holder, int position) {
        // Logs each comment's content at error level on every bind, which includes each rebind
        // while scrolling.
        Log.e(TAG, datas.get(position).getContent());
        // A null or empty avatar URL shows the default avatar.
        if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
            Glide.with(context).load(datas.get(position).getHeader_img()).into(holder.iv);
        } else {
            Glide.with(context).load(R.drawable.morentouxiang).into(holder.iv);
        }
        // The null check before equals keeps a null name from throwing. A null or empty real_name
        // shows the fixed 还没有名字 text.
        if (datas.get(position).getReal_name() != null && !datas.get(position).getReal_name().equals("")){
            holder.name_tv.setText(datas.get(position).getReal_name());
        }else {
            holder.name_tv.setText("还没有名字");
        }
        holder.time_tv.setText(datas.get(position).getCreate_time());
        holder.pinglun_tv.setText(datas.get(position).getContent());
        // The divider is hidden only on the last row. With three comments, position 2 gets GONE
        // while positions 0 and 1 stay VISIBLE. The else branch restores the divider on a recycled
        // row that was last before the list grew.
        if (position == datas.size()-1){
            holder.bottom_view.setVisibility(View.GONE);
        }else {
            holder.bottom_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the avatar, the three text views and the divider, each found once per inflated row.
     */
    class PinglunListHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView name_tv, time_tv, pinglun_tv;
        View bottom_view;

        public PinglunListHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_pinglun_list_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_pinglun_list_name_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_pinglun_list_time_tv);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_pinglun_list_pinglun_tv);
            bottom_view = itemView.findViewById(R.id.item_pinglun_list_bottom_view);
        }
    }
}
