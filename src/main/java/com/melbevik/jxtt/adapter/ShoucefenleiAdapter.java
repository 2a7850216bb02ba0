/*
 * Supplies a RecyclerView with one row per category entry, showing only each entry's name. The
 * owner fills the list through setDatas or by changing the list that getDatas returns, and must
 * then notify the adapter itself, because neither method refreshes the view. Taps on a row's
 * LinearLayout go, with the bound position, to the listener registered through
 * setOnItemClickListener. With no listener set, taps are ignored.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.ShangchuanfenleiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释 : 书册分类
 */
public class ShoucefenleiAdapter extends RecyclerView.Adapter<ShoucefenleiAdapter.ShoucefenleiHolder> {
    private Context context;

    public List<ShangchuanfenleiBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ShangchuanfenleiBean.DataBean> datas) {
        this.datas = datas;
    }

    private List<ShangchuanfenleiBean.DataBean> datas;

    public ShoucefenleiAdapter(Context context) {
        this.context = context;
        // Starts with an empty list, so getItemCount returns 0 before any data is supplied.
        datas = new ArrayList<>();
    }
    @Override
    public ShoucefenleiHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates against parent with attachToRoot false, so the row keeps the layout parameters
        // from its XML while RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_shoucefenlei_list,parent,false);

        return new ShoucefenleiHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShoucefenleiHolder holder, final int position) {
        holder.tv.setText(datas.get(position).getName());

        // A fresh listener is set on each bind and replaces the one from this holder's previous
        // row, so a recycled view reports the position it was last bound to.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(view,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ShoucefenleiHolder extends RecyclerView.ViewHolder {

        TextView tv;
        LinearLayout ll;
        public ShoucefenleiHolder(View itemView) {
            super(itemView);
            tv = (TextView)itemView.findViewById(R.id.item_shoucefenlei_list_tv);
            ll = (LinearLayout)itemView.findViewById(R.id.item_shoucefenlei_list_ll);
        }
    }


    /**
     * Null until setOnItemClickListener is called; the click handler checks it at tap time, so a
     * listener set after binding still receives taps.
     */
    private OnItemClickListener  onItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }
}
