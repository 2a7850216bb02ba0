/*
 * Base for list adapters that only draw rows: it answers count, item and id from mList, and
 * getView delegates to the subclass's getItemView.
 */
package com.melbevik.jxtt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over the caller's own list: setData keeps that list (not a copy) and refreshes.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    /**
     * Null until setData is called; getCount treats null as 0 rows.
     */
    protected List<T> mList;

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * The same list object that was given to setData; editing it needs notifyDataSetChanged before
     * the view shows the change.
     */
    public List<T> getData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Subclasses get the position, the recycled view and the parent unchanged; the item is
        // read with getItem(position).
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
