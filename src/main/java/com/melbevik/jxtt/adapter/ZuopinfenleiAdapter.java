/*
 * Shows categories as text rows with an indicator view that is visible only under the selected
 * row. Unlike the other list adapters, it takes its list in the constructor and has no setter, so
 * the list object passed in is the one shown. selected starts at 0, so the first row is marked
 * until a tap moves it. A tap both notifies the listener and moves the indicator itself.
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
import com.melbevik.jxtt.bean.IndustryTwoBean;

import java.util.List;

public class ZuopinfenleiAdapter extends RecyclerView.Adapter<ZuopinfenleiAdapter.ZuopinfenleiHolder> {

    private Context context;
    private List<IndustryTwoBean.DataBean.ChildBean> datas;
    private int selected;

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * datas must not be null, since getItemCount reads its size.
     */
    public ZuopinfenleiAdapter(Context context, List<IndustryTwoBean.DataBean.ChildBean> datas) {
        this.context = context;
        this.datas = datas;

        // The first row is marked by default.
        selected = 0;
    }

    @Override
    public ZuopinfenleiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zuopinfenlei_list, parent, false);
        return new ZuopinfenleiHolder(view);
    }

    @Override
    public void onBindViewHolder(ZuopinfenleiHolder holder, final int position) {

        holder.tv.setText(datas.get(position).getTitle());

        // Each pass applies the same check, and the end state is VISIBLE only when this row is the
        // selected one. INVISIBLE rather than GONE keeps the indicator's space in the row either
        // way.
        for (int i = 0; i < datas.size(); i++) {
            if (position != selected) {
                holder.view.setVisibility(View.INVISIBLE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the selection moves, so during the callback
                // getSelected() still returns the previous row. With row 0 selected, tapping row 2
                // calls the listener with 2 while getSelected() is 0, and then the indicator moves
                // to row 2.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
                setSelected(position);
                // Full refresh, so the old row hides its indicator and the new row shows it.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ZuopinfenleiHolder extends RecyclerView.ViewHolder {

        View view;
        TextView tv;

        LinearLayout ll;

        public ZuopinfenleiHolder(View itemView) {
            super(itemView);

            view = itemView.findViewById(R.id.item_zuopinfenlei_list_view);
            tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_list_tv);

            ll = (LinearLayout) itemView.findViewById(R.id.item_zuopinfenlei_list_ll);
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
