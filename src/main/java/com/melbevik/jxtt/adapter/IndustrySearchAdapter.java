/*
 * Shows IndustrySearchBean.DataBean groups, each row a name above a CustomeGridview of the group's
 * list filled by IndustrySearchSanjiAdapter. Taps on grid cells are forwarded to the optional
 * OnItemClickListener together with the outer row's position, so a receiver can find both the
 * group and the item inside it.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.IndustrySearchBean;
import com.melbevik.jxtt.view.CustomeGridview;

import java.util.ArrayList;
import java.util.List;

public class IndustrySearchAdapter extends RecyclerView.Adapter<IndustrySearchAdapter.IndustrySearchHolder> {
    private Context context;
    private List<IndustrySearchBean.DataBean> datas;

    private OnItemClickListener onItemClickListener;

    public List<IndustrySearchBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller has to trigger
     * the refresh; a null list would make getItemCount throw.
     */
    public void setDatas(List<IndustrySearchBean.DataBean> datas) {
        this.datas = datas;
    }

    public IndustrySearchAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public IndustrySearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_industry_search_list, parent, false);
        return new IndustrySearchHolder(inflate);
    }

    @Override
    public void onBindViewHolder(IndustrySearchHolder holder, final int position) {
        holder.tv.setText(datas.get(position).getName());

        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 4);
        mLayoutManager.setAutoMeasureEnabled(true);

        // A new grid adapter is made on each bind from this row's own list, so a recycled holder
        // never shows the previous row's cells.
        IndustrySearchSanjiAdapter adapter = new IndustrySearchSanjiAdapter(context, datas.get(position).getList());
        holder.gv.setAdapter(adapter);
        // The grid listener is replaced on each bind so that a recycled holder reports the
        // position it is bound to now, not an earlier one.
        holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int cellPosition, long id) {
                if (onItemClickListener != null) {
                    // position is the outer row and cellPosition the cell inside its grid; they are
                    // passed on as p and c.
                    onItemClickListener.onSanjiItemClick(view,position,cellPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return datas.size();
    }

    class IndustrySearchHolder extends RecyclerView.ViewHolder {
        TextView tv;
        CustomeGridview gv;

        public IndustrySearchHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_industry_search_list_tv);
            gv = (CustomeGridview) itemView.findViewById(R.id.item_industry_search_list_gv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * c is the cell's index inside the grid of row p, so a receiver needs both to reach the
         * tapped item.
         */
        void onSanjiItemClick(View v, int p, int c);
    }
}
