/*
 * Shows an expandable list of IndustryTwoBean.DataBean groups in which at most one group is open
 * at a time. Each row shows the group title and a nested vertical RecyclerView of that group's
 * children, built with ZuopinfenleiAdapter. The shared selected field holds the open group's
 * position, or -1 when none is open. Tapping a row header toggles selected and calls
 * notifyDataSetChanged, so every row rebinds and shows or hides its marker view and nested list. A
 * click on a child inside a group is reported through OnItemClickListener with that child's in_id
 * rather than its position.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.IndustryTwoBean;

import java.util.ArrayList;
import java.util.List;

public class IndustryListAdapter extends RecyclerView.Adapter<IndustryListAdapter.IndustryListHolder> {
    private static final String TAG = IndustryListAdapter.class.getSimpleName();

    private Context context;
    private List<IndustryTwoBean.DataBean> datas;

    /**
     * Overwritten on every bind, so it refers only to the child adapter of the row bound last.
     */
    private ZuopinfenleiAdapter adapter;

    /**
     * Starts at 0, so the first group is open at first; -1 means every group is closed, and a
     * value at or past datas.size() matches no row, which also leaves all rows closed.
     */
    private int selected;

    private OnItemClickListener onItemClickListener;

    public int getSelected() {
        return selected;
    }

    /**
     * Does not refresh the list; the header click handler follows it with notifyDataSetChanged,
     * and other callers must do the same.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public List<IndustryTwoBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<IndustryTwoBean.DataBean> datas) {
        this.datas = datas;
    }

    public IndustryListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

        selected = 0;
    }

    @Override
    public IndustryListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.zuopinfenlei_hangye_sp_item, parent, false);
        return new IndustryListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final IndustryListHolder holder, final int position) {
        holder.tv.setText(datas.get(position).getTitle());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.rv.setLayoutManager(mLayoutManager);
        // A fresh child adapter is built on each bind from this group's children.
        adapter = new ZuopinfenleiAdapter(context, datas.get(position).getChild());
        adapter.setOnItemClickListener(new ZuopinfenleiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int p) {
                if (onItemClickListener != null) {
                    // The outer position is captured at bind time and p is the child index; the
                    // lookup runs when the click happens, so it reads whatever datas holds at that
                    // moment.
                    onItemClickListener.onIndustryItemClick(v, datas.get(position).getChild().get(p).getIn_id());
                }
            }
        });
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);

        // With nothing selected, every row collapses its marker, title state and nested list.
        if (selected == -1) {
            holder.view.setVisibility(View.GONE);
            holder.tv.setSelected(false);
            holder.rv.setVisibility(View.GONE);
        } else {
            // Only the row whose position equals selected is shown expanded and marked selected;
            // every other row is collapsed.
            for (int i = 0; i < datas.size(); i++) {
                if (position != selected) {
                    holder.view.setVisibility(View.GONE);
                    holder.tv.setSelected(false);
                    holder.rv.setVisibility(View.GONE);
                } else {
                    holder.view.setVisibility(View.VISIBLE);
                    holder.tv.setSelected(true);
                    holder.rv.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it, and tapping any other row opens that one
                // instead; with selected at 2, tapping row 2 sets -1, and tapping row 4 sets 4,
                // which closes row 2.
                if (getSelected() == position) {
                    setSelected(-1);
                } else {
                    setSelected(position);
                }
                // A full refresh is needed because both the row that was open and the row that is
                // now open must rebind.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class IndustryListHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        View view;
        TextView tv;
        RecyclerView rv;

        public IndustryListHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.zuopinfenlei_hangye_sp_item_ll);
            view = itemView.findViewById(R.id.zuopinfenlei_hangye_sp_item_view);
            tv = (TextView) itemView.findViewById(R.id.zuopinfenlei_hangye_sp_item_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.zuopinfenlei_hangye_sp_item_rv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * p is the child's in_id, not a list position.
         */
        void onIndustryItemClick(View v, int p);
    }
}
