/*
 * Shows a list of CommendBean entries in a RecyclerView, each row with the entry's real name and
 * header image, plus one extra trailing row after the data. onCreateViewHolder inflates
 * item_guanzhuone, and the holder looks up its text, image and clickable layout once.
 * onBindViewHolder fills a row from datas when its position falls inside the list, and otherwise
 * gives the trailing row a fixed label and drawable. Clicks on data rows go to onItemClickListener
 * and clicks on the trailing row go to onItemGuanzhugengduoClickListener; both listeners are
 * optional and are read at click time.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.GuanzhuOneBean;

import java.util.ArrayList;
import java.util.List;

public class GuanzhuOneAdapter extends RecyclerView.Adapter<GuanzhuOneAdapter.GuanzhuOneHolder> {
    private Context context;
    private List<GuanzhuOneBean.DataBean.CommendBean> datas;

    private OnItemClickListener onItemClickListener;
    private OnItemGuanzhugengduoClickListener onItemGuanzhugengduoClickListener;

    public List<GuanzhuOneBean.DataBean.CommendBean> getDatas() {
        return datas;
    }

    /**
     * Only the reference is replaced and no notify method is called, so the RecyclerView shows the
     * new list only after the caller asks it to refresh; a null list would make getItemCount
     * throw.
     */
    public void setDatas(List<GuanzhuOneBean.DataBean.CommendBean> datas) {
        this.datas = datas;
    }

    public GuanzhuOneAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public GuanzhuOneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone, parent, false);
        return new GuanzhuOneHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final GuanzhuOneHolder holder, final int position) {
        // Positions 0 to datas.size()-1 are data rows, and position datas.size() is the extra row
        // that getItemCount adds; with 3 entries, positions 0–2 show names and position 3 shows
        // the trailing row.
        if (position < datas.size()) {
            holder.tv.setText(datas.get(position).getReal_name());
            // A null or empty image URL falls back to the bundled drawable; the null test comes
            // first, so equals is never called on null.
            if (datas.get(position).getHeader_img() == null || datas.get(position).getHeader_img().equals("")) {
                Glide.with(context).load(R.drawable.morentouxiang).into(holder.iv);
            } else {
                Glide.with(context).load(datas.get(position).getHeader_img()).into(holder.iv);
            }

            // The listener is set again on every bind because holders are recycled, and each one
            // captures the position it was bound at.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The field is read when the click happens, so a listener set after
                        // binding still receives clicks.
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            holder.tv.setText("关注更多");
            Glide.with(context).load(R.drawable.guanzhugengduo).into(holder.iv);

            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemGuanzhugengduoClickListener != null) {
                        // For this row the reported position is always datas.size() as it was at
                        // bind time.
                        onItemGuanzhugengduoClickListener.onItemClick(v, position);
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // The +1 keeps the trailing row even for an empty list, so the count is never 0.
        return datas.size() + 1;
    }

    class GuanzhuOneHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;
        LinearLayout ll;

        public GuanzhuOneHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_tv);
            iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_iv);
            ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_ll);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v,int position);
    }

    public void setOnItemGuanzhugengduoClickListener(OnItemGuanzhugengduoClickListener onItemGuanzhugengduoClickListener){
        this.onItemGuanzhugengduoClickListener = onItemGuanzhugengduoClickListener;
    }

    public interface OnItemGuanzhugengduoClickListener{
        void onItemClick(View v,int position);
    }
}
