/*
 * Shows manual entries as cards with a cover image, company name, introduction, time and a creator
 * line. Each card has two tap targets. The card body opens ShubenXiangqingActivity for that manual
 * directly, while the edit icon is only forwarded to the listener set through
 * setOnItemClickListener. Data is replaced through setDatas, which keeps the reference and does
 * not refresh, so the caller notifies afterwards.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ShubenXiangqingActivity;
import com.melbevik.jxtt.bean.ShouceBean;

import java.util.ArrayList;
import java.util.List;

public class ZuopinShouceListAdapter extends RecyclerView.Adapter<ZuopinShouceListAdapter.ZuopinShouceListHolder> {
    private Context context;
    private List<ShouceBean.DataBean> datas;

    public ZuopinShouceListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public List<ShouceBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ShouceBean.DataBean> datas) {
        this.datas = datas;
    }

    @Override
    public ZuopinShouceListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zuopin_shouce_list, parent, false);
        return new ZuopinShouceListHolder(view);
    }

    @Override
    public void onBindViewHolder(ZuopinShouceListHolder holder, final int position) {

        // Glide loads into the recycled ImageView, replacing whatever the holder showed for an
        // earlier row.
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getCompany_name());
        holder.jianjie_tv.setText(datas.get(position).getIntroduction());
        holder.time_tv.setText(datas.get(position).getAdd_time());

        // file_type 1 is labelled "扫描" and 2 is labelled "图片". Any other value shows no label.
        if (datas.get(position).getFile_type() == 1) {
            // For real name "A", manual name "B" and file_type 1, the line reads "A | B | 扫描".
            holder.zuozhe_tv.setText(datas.get(position).getReal_name() + " | " + datas.get(position).getManual_name() + " | " + "扫描");
        } else if (datas.get(position).getFile_type() == 2) {
            holder.zuozhe_tv.setText(datas.get(position).getReal_name() + " | " + datas.get(position).getManual_name() + " | " + "图片");
        } else {
            holder.zuozhe_tv.setText(datas.get(position).getReal_name() + " | " + datas.get(position).getManual_name());
        }

        // The detail screen is given both the manual id and the file type; these extra keys must
        // match what the receiving activity reads.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShubenXiangqingActivity.class);
                intent.putExtra("manual_id", datas.get(position).getManual_id());
                intent.putExtra("file_type", datas.get(position).getFile_type());
                context.startActivity(intent);
            }
        });

        // The edit icon does nothing on its own; if no listener is set, the tap is ignored.
        holder.bianji_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // position is fixed at bind time and indexes datas directly, since this list
                    // has no header.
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
     * Looks up the seven views once per inflated row, so binding does not repeat the lookups.
     */
    class ZuopinShouceListHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView bianji_iv;
        TextView name_tv;
        TextView zuozhe_tv;
        TextView jianjie_tv;
        TextView time_tv;
        LinearLayout ll;

        public ZuopinShouceListHolder(View itemView) {
            super(itemView);

            ll = (LinearLayout) itemView.findViewById(R.id.item_zuopin_shouce_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_zuopin_shouce_list_iv);
            bianji_iv = (ImageView) itemView.findViewById(R.id.item_zuopin_shouce_list_bianji_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_zuopin_shouce_list_name_tv);
            zuozhe_tv = (TextView) itemView.findViewById(R.id.item_zuopin_shouce_list_zuozhe_tv);
            jianjie_tv = (TextView) itemView.findViewById(R.id.item_zuopin_shouce_list_jianjie_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_zuopin_shouce_list_time_tv);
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
