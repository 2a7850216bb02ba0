/*
 * Lists video entries with text, a play count and a thumbnail taken from the first image, plus an
 * edit icon whose taps go to the listener. Rows come from updateList, which appends pages onto the
 * existing list and refreshes. setDatas instead swaps the list without refreshing.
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
import com.melbevik.jxtt.bean.ShipinListBean;

import java.util.ArrayList;
import java.util.List;

public class ZuopinguanliShipinAdapter extends RecyclerView.Adapter<ZuopinguanliShipinAdapter.ZuopinguanliShipinHolder> {

    private Context context;
    private List<ShipinListBean.DataBean> datas;

    public List<ShipinListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ShipinListBean.DataBean> datas) {
        this.datas = datas;
    }

    public ZuopinguanliShipinAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public ZuopinguanliShipinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zuopinguanli_shipin_list, parent, false);
        return new ZuopinguanliShipinHolder(view);
    }

    @Override
    public void onBindViewHolder(ZuopinguanliShipinHolder holder, final int position) {
        holder.neirong_tv.setText(datas.get(position).getContent());
        // The play count is joined with a fixed suffix, e.g. 12 gives "12次播放".
        holder.cishu_tv.setText(datas.get(position).getPlay_num() + "次播放");

        // Only the first image is used as the thumbnail. getImage() must not be null. An empty
        // list clears it.
        if (datas.get(position).getImage().size() > 0) {
            Glide.with(context).load(datas.get(position).getImage().get(0)).into(holder.image_iv);
        } else {
            // Clearing matters because holders are recycled; otherwise a row with no images would
            // keep the thumbnail of the row it showed before.
            Glide.with(context).clear(holder.image_iv);
        }


        // Only the edit icon is clickable; the row itself has no handler.
        holder.bianji_iv.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Appends rather than replaces, so reloading from the first page needs the list emptied first,
     * e.g. through getDatas().clear(). Null input adds nothing but still refreshes.
     */
    public void updateList(List<ShipinListBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        // Full refresh, since the appended rows are not reported as a range.
        notifyDataSetChanged();
    }

    class ZuopinguanliShipinHolder extends RecyclerView.ViewHolder {

        ImageView bianji_iv;
        TextView neirong_tv;
        ImageView image_iv;
        TextView cishu_tv;

        public ZuopinguanliShipinHolder(View itemView) {
            super(itemView);

            bianji_iv = (ImageView) itemView.findViewById(R.id.item_zuopinguanlishipin_list_bianji_iv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_zuopinguanlishipin_list_neirong_tv);
            image_iv = (ImageView) itemView.findViewById(R.id.item_zuopinguanlishipin_list_image_iv);
            cishu_tv = (TextView) itemView.findViewById(R.id.item_zuopinguanlishipin_list_cishu_tv);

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
