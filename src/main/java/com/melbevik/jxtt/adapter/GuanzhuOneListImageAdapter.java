/*
 * Shows a list of image URLs in a RecyclerView, with one ImageView per entry loaded through Glide.
 * Each bound image gets a click handler that forwards to the optional OnItemClickListener, passing
 * only the clicked view and not its position.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;

import java.util.ArrayList;
import java.util.List;

public class GuanzhuOneListImageAdapter extends RecyclerView.Adapter<GuanzhuOneListImageAdapter.GuanzhuOneListImageHolder> {
    private Context context;
    private List<String> datas;

    private OnItemClickListener onItemClickListener;

    public List<String> getDatas() {
        return datas;
    }

    /**
     * The list reference is swapped without any notify call, so the caller must refresh the
     * RecyclerView to show the new images.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public GuanzhuOneListImageAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public GuanzhuOneListImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_four_image, parent, false);
        return new GuanzhuOneListImageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(GuanzhuOneListImageHolder holder, final int position) {
        // The position always lies in 0 to datas.size()-1 because getItemCount returns exactly
        // datas.size().
        Glide.with(context).load(datas.get(position)).into(holder.iv);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The callback carries no position, so a receiver must work out the clicked
                    // item from the view alone.
                    onItemClickListener.onItemClick(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all.
        return datas.size();
    }

    class GuanzhuOneListImageHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public GuanzhuOneListImageHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_four_image_iv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
