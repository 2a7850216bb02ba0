/*
 * Shows the same manual rows as the footer adapter, but with a caller-supplied header view at
 * position 0 in place of a footer. Every item position p reads datas[p - 1], and the count is the
 * list size plus one. The header has to be set before the RecyclerView creates the holder for
 * position 0; without it that row gets the item layout, and binding still skips it, so it stays
 * empty. hasMore is stored by the constructor and by updateList.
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

public class ShouceListHasHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ShouceBean.DataBean> datas;
    private int normalType = 0; // 第一种ViewType，正常的item
    private boolean hasMore = true;  //默认有更多

    //头部View
    private View mHeaderView;
    /**
     * Kept different from normalType 0, which is the only other view type this adapter returns.
     */
    public static final int TYPE_HEADER = 2;

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * onCreateViewHolder reads this field, so it has to be set before the first layout, or a full
     * notify must follow.
     */
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    public List<ShouceBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ShouceBean.DataBean> datas) {
        this.datas = datas;
    }

    public ShouceListHasHeaderAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
        this.hasMore = hasMore;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShouceListHasHeaderAdapter.ShouceListHasHeaderHolder holder;
        // The header view is wrapped as it is, not inflated; when no header is set, position 0
        // gets a plain item layout instead.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new ShouceListHasHeaderAdapter.ShouceListHasHeaderHolder(mHeaderView);
            return holder;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_shouce_list, parent, false);
        holder = new ShouceListHasHeaderAdapter.ShouceListHasHeaderHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header row is never filled here, and returning early keeps position 0 from reading
        // datas[-1].
        if (getItemViewType(position) == TYPE_HEADER) return;
        if (holder instanceof ShouceListHasHeaderAdapter.ShouceListHasHeaderHolder) {
            // Positions are shifted by one for the header: position 1 shows datas[0] and position
            // n shows datas[n - 1].
            Glide.with(context).load(datas.get(position - 1).getImage()).into(((ShouceListHasHeaderAdapter.ShouceListHasHeaderHolder) holder).iv);
            ((ShouceListHasHeaderAdapter.ShouceListHasHeaderHolder) holder).name_tv.setText(datas.get(position - 1).getManual_title());
            ((ShouceListHasHeaderAdapter.ShouceListHasHeaderHolder) holder).jianjie_tv.setText(datas.get(position - 1).getIntroduction());
            // file_type 1 is labelled scan, 2 image. Other values show no label.
            if (datas.get(position - 1).getFile_type() == 1) {
                ((ShouceListHasHeaderAdapter.ShouceListHasHeaderHolder) holder).zuozhe_tv.setText(datas.get(position - 1).getReal_name() + " | " + datas.get(position - 1).getManual_name() + " | 扫描");
            } else if (datas.get(position - 1).getFile_type() == 2) {
                ((ShouceListHasHeaderAdapter.ShouceListHasHeaderHolder) holder).zuozhe_tv.setText(datas.get(position - 1).getReal_name() + " | " + datas.get(position - 1).getManual_name() + " | 图片");
            } else {
                ((ShouceListHasHeaderAdapter.ShouceListHasHeaderHolder) holder).zuozhe_tv.setText(datas.get(position - 1).getReal_name() + " | " + datas.get(position - 1).getManual_name());
            }
            ((ShouceListHasHeaderAdapter.ShouceListHasHeaderHolder) holder).ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShubenXiangqingActivity.class);
                    intent.putExtra("manual_id", datas.get(position - 1).getManual_id());
                    intent.putExtra("file_type", datas.get(position - 1).getFile_type());
                    context.startActivity(intent);
                }
            });

        }

    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is an item row.
        return position == 0 ? TYPE_HEADER : normalType;

    }

    @Override
    public int getItemCount() {
        // The +1 is the header row, so an empty list still gives one row, the header.
        return datas.size() + 1;
    }

    class ShouceListHasHeaderHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView name_tv;
        TextView zuozhe_tv;
        TextView jianjie_tv;

        public ShouceListHasHeaderHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_shouce_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_shouce_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_shouce_list_name_tv);
            zuozhe_tv = (TextView) itemView.findViewById(R.id.item_shouce_list_zuozhe_tv);
            jianjie_tv = (TextView) itemView.findViewById(R.id.item_shouce_list_jianjie_tv);
        }
    }


    /**
     * Appends the page if it is not null, stores hasMore and redraws every row, the header
     * included.
     */
    public void updateList(List<ShouceBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();

    }
}
