/*
 * Shows bookshelf entries with a cover image and a title, in either a normal mode or an edit mode
 * chosen by the bianji flag. In edit mode each row shows a selection icon. The icon is selected
 * when the entry's id, as a string, is in the xuanzhong list, and tapping the row toggles both the
 * icon and that list, then calls the select listener. Outside edit mode the icon is hidden and
 * taps go to the item click listener. Changes to bianji, the data list or xuanzhong take effect
 * only on the next bind, so callers must notify the adapter.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.ShujiaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释 : 书架列表
 */
public class ShujiaListAdapter extends RecyclerView.Adapter<ShujiaListAdapter.ShujiaListHolder> {

    private Context context;
    /**
     * When true, binding shows the selection icon and routes taps to selection; it is read only
     * when a row is bound.
     */
    private boolean bianji;
    /**
     * Ids of selected entries stored as strings, so id 42 is kept as "42". Binding reads it to
     * restore the icon state and taps edit it in place, so the caller sees the current selection
     * through getXuanzhong.
     */
    private List<String> xuanzhong;

    public List<String> getXuanzhong() {
        return xuanzhong;
    }

    public void setXuanzhong(List<String> xuanzhong) {
        this.xuanzhong = xuanzhong;
    }

    public boolean isBianji() {
        return bianji;
    }

    public void setBianji(boolean bianji) {
        this.bianji = bianji;
    }

    public List<ShujiaBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ShujiaBean.DataBean> datas) {
        this.datas = datas;
    }

    private List<ShujiaBean.DataBean> datas;

    public ShujiaListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        xuanzhong = new ArrayList<>();
    }

    @Override
    public ShujiaListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_shujia_list,parent,false);

        return new ShujiaListHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShujiaListHolder holder, final int position) {

        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.tv.setText(datas.get(position).getManual_title());

        if(bianji){
            holder.shanchu_iv.setVisibility(View.VISIBLE);
            // The size check is only a shortcut; an empty list gives the same unselected result
            // that contains would.
            if(xuanzhong.size() > 0){
                if(xuanzhong.contains(""+datas.get(position).getId())){
                    holder.shanchu_iv.setSelected(true);
                }else {
                    holder.shanchu_iv.setSelected(false);
                }
            }else {
                holder.shanchu_iv.setSelected(false);
            }

            // Each tap flips the icon first and then brings xuanzhong in line with it. The
            // contains checks keep each id in the list at most once. The select listener is called
            // in both directions, so it must read the icon or xuanzhong to tell a select from a
            // deselect.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.shanchu_iv.isSelected()) {
                        holder.shanchu_iv.setSelected(false);
                        if (xuanzhong.contains("" + datas.get(position).getId())) {
                            xuanzhong.remove("" + datas.get(position).getId());
                        }
                        if (onSelectListener != null) {
                            onSelectListener.onSelect(view, position);
                        }
                    } else {
                        holder.shanchu_iv.setSelected(true);
                        if (!xuanzhong.contains("" + datas.get(position).getId())) {
                            xuanzhong.add("" + datas.get(position).getId());
                        }
                        if (onSelectListener != null) {
                            onSelectListener.onSelect(view, position);
                        }
                    }
                }
            });
        }else {
            // GONE rather than INVISIBLE, so the icon takes no space. The new listener also
            // replaces any selection listener this recycled holder kept from edit mode.
            holder.shanchu_iv.setVisibility(View.GONE);
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClick(view,position);
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ShujiaListHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView shanchu_iv;
        TextView tv;
        RelativeLayout ll;
        public ShujiaListHolder(View itemView) {
            super(itemView);
            ll = (RelativeLayout) itemView.findViewById(R.id.item_shujia_list_ll);
            iv = (ImageView)itemView.findViewById(R.id.item_shujia_list_image_iv);
            tv = (TextView)itemView.findViewById(R.id.item_shujia_list_name_tv);
            shanchu_iv = (ImageView)itemView.findViewById(R.id.item_shujia_list_shanchu_iv);
        }
    }

    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    /**
     * Called after each toggle in edit mode, when xuanzhong has already been updated.
     */
    private OnSelectListener onSelectListener;
    public interface OnSelectListener {
        void onSelect(View view, int position);
    }
    public void setOnSelectListener(OnSelectListener listener){
        this.onSelectListener = listener;
    }

}
