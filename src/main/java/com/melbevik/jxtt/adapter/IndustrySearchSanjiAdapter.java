/*
 * Shows the level-3 entries of one search result row in an AdapterView, each as its title in one
 * cell. It reuses a recycled cell when one is given and only rewrites the text.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.IndustrySearchBean;

import java.util.List;

/**
 * The level-3 industries of one search result row, a cell each.
 */
public class IndustrySearchSanjiAdapter extends BaseAdapter {

    private Context context;
    private List<IndustrySearchBean.DataBean.ListBean> datas;

    public IndustrySearchSanjiAdapter(Context context, List<IndustrySearchBean.DataBean.ListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; with a count of 0 the view never calls getItem or getView,
        // which read datas without a null check.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only when no recycled view is given. The text is set on every
        // call so a reused cell shows its new title.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_industry_search_sanji, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.item_industry_search_sanji_tv);
        tv.setText(datas.get(position).getTitle());
        return convertView;
    }
}
