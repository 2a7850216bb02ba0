/*
 * Lists user names as tappable text rows and forwards each tap, with its position, to a listener.
 * Data is replaced through setDatas, which keeps the given list and does not refresh, so the
 * caller must notify afterwards.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.ZhanghaorenlingBean;

import java.util.ArrayList;
import java.util.List;

public class ZhanghaorenlingAdapter extends RecyclerView.Adapter<ZhanghaorenlingAdapter.ZhanghaorenlingHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until data arrives.
     */
    private List<ZhanghaorenlingBean.DataBean> datas;

    public List<ZhanghaorenlingBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ZhanghaorenlingBean.DataBean> datas) {
        this.datas = datas;
    }

    public ZhanghaorenlingAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public ZhanghaorenlingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zhanghaorenling_list, parent, false);
        return new ZhanghaorenlingHolder(view);
    }

    @Override
    public void onBindViewHolder(ZhanghaorenlingHolder holder, final int position) {

        holder.tv.setText(datas.get(position).getUser_name());

        // Only the text view takes the click, not the whole row.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is the one seen at bind time; the listener uses
                    // datas.get(position) to find the tapped user.
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count tracks the list directly, with no header or footer.
        return datas.size();
    }


    class ZhanghaorenlingHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public ZhanghaorenlingHolder(View itemView) {
            super(itemView);

            tv = (TextView) itemView.findViewById(R.id.item_zhanghaorenling_list_tv);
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
