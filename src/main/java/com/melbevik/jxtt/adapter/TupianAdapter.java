/*
 * Backs a grid of picked images in which the last list entry is drawn as an add button rather than
 * a photo. getCount caps the grid: with 10 entries it reports 9 cells, so positions 0 to 8 all
 * show photos and the add cell at index 9 is not drawn. The remove icon in each cell deletes its
 * path from mList and from Constant.imageList, then redraws the grid.
 */
package com.melbevik.jxtt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.utils.GlideUtils;
import com.yuyh.library.imgsel.common.Constant;

public class TupianAdapter extends MyBaseAdapter<String> {

    @Override
    public int getCount() {
        if(mList==null){
            return 0;
        }else {
            // Any size other than 10 is left to MyBaseAdapter's own count.
            return mList.size()==10?9:super.getCount();
        }
    }

    @Override
    protected View getItemView( int position, View convertView, ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.tupian_gridview_item, null);
        ImageView iv = (ImageView) inflate.findViewById(R.id.waiqindaka_detail_item_photo_iv);//图片
        ImageView iv_tinajia = (ImageView) inflate.findViewById(R.id.waiqindaka_detail_item_tianjia);//添加
        View remove = inflate.findViewById(R.id.waiqindaka_detail_item_remove);//删除
        //点击删除
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one passed when the cell was built. The removed path string is
                // then removed by value from Constant.imageList, so both lists lose the same
                // image.
                String path = mList.remove(position);
                Constant.imageList.remove(path);

                notifyDataSetChanged();
            }
        });

        hideorshow(iv, iv_tinajia, remove, position, parent);
        return inflate;
    }

    private void hideorshow(ImageView iv, ImageView tianjia_iv, View remove, int position, ViewGroup parent) {

        // With a single entry, that entry shows only the add icon. With more, the entry at size
        // minus 1 is the add cell, and every earlier entry shows its image and remove icon. For
        // example, 3 entries give photos at 0 and 1 and the add icon at 2.
        if(mList!=null&&mList.size()!=1){
            if(mList.size()-1==position){
                iv.setVisibility(View.GONE);
                remove.setVisibility(View.GONE);
                tianjia_iv.setVisibility(View.VISIBLE);
            }else {
                iv.setVisibility(View.VISIBLE);
                remove.setVisibility(View.VISIBLE);
                tianjia_iv.setVisibility(View.GONE);
                //图片加载
                GlideUtils.openImage(parent.getContext(),getItem(position),iv);
            }
        }else {
            iv.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
            tianjia_iv.setVisibility(View.VISIBLE);
        }

    }

}
