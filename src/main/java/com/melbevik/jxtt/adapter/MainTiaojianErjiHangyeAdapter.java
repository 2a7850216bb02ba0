/*
 * Shows a list of category titles from ZuopinfenleiBean1.DataBean, marks the row at the stored
 * selected index through the view's selected state, and reports taps to a listener together with
 * the row position. The adapter never changes the selection itself, so for the highlight to move,
 * the caller's onErjiItemClick handler has to call setSelected and then refresh the list.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.ZuopinfenleiBean1;

import java.util.ArrayList;
import java.util.List;

public class MainTiaojianErjiHangyeAdapter extends RecyclerView.Adapter<MainTiaojianErjiHangyeAdapter.MainTiaojianErjiHangyeHolder> {

    private Context context;
    /**
     * Titles are shown in list order, and position indexes straight into this list.
     */
    private List<ZuopinfenleiBean1.DataBean> datas;

    public List<ZuopinfenleiBean1.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ZuopinfenleiBean1.DataBean> datas) {
        this.datas = datas;
    }

    public MainTiaojianErjiHangyeAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
        // -1 means no row starts highlighted.
        this.selected = -1;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Index of the highlighted row. Only setSelected changes it, and it is not checked against the
     * list size, so a value outside the list highlights nothing.
     */
    private int selected ;

    public int getSelected() {
        return selected;
    }

    /**
     * Does not refresh the list, so rows redraw their highlight only on their next bind.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public MainTiaojianErjiHangyeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_xingqubiaoqian_list,parent,false);
        MainTiaojianErjiHangyeHolder holder = new MainTiaojianErjiHangyeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( MainTiaojianErjiHangyeHolder holder, final int position) {
        holder.tv.setText(datas.get(position).getTitle());
        // Both branches set the state explicitly, so a recycled view drops a highlight left over
        // from another position.
        if(selected == position){
            holder.tv.setSelected(true);
        }else{
            holder.tv.setSelected(false);
        }

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onErjiItemClick(v, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onErjiItemClick(View v, int position);
    }
    class MainTiaojianErjiHangyeHolder extends RecyclerView.ViewHolder{

        TextView tv;

        public MainTiaojianErjiHangyeHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_xingqubiaoqian_list_tv);
        }
    }


}
