/*
 * Shows video search results, one row per entry, with avatar, author name, fan count and creation
 * time, text content, play count and a cover image. Tapping the cover opens ShipinbofangActivity
 * directly from this adapter. The tap passes the video link and the entry's author, follow, like,
 * share, comment and article fields as intent extras, so no click listener is involved. Data
 * arrives through setDatas or the list from getDatas, and the caller must notify the adapter after
 * changing it.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.bean.VideoSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释 : 视频搜索结果
 */
public class VideoSearchAdapter extends RecyclerView.Adapter<VideoSearchAdapter.VideoSearchHolder> {

    private Context context;

    public List<VideoSearchBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<VideoSearchBean.DataBean> datas) {
        this.datas = datas;
    }

    private List<VideoSearchBean.DataBean> datas;

    public VideoSearchAdapter(Context context) {

        this.context = context;
        // An empty starting list keeps getItemCount at 0 until data is supplied.
        datas = new ArrayList<>();
    }

    @Override
    public VideoSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view =  LayoutInflater.from(context).inflate(R.layout.item_video_search_list, parent,false);

        return new VideoSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoSearchHolder holder, final int position) {

        // A null or empty avatar URL shows the default avatar.
        if(datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")){
            Glide.with(context).load(datas.get(position).getHeader_img()).into(holder.tou_iv);
        }else{
            Glide.with(context).load(R.drawable.morentouxiang).into(holder.tou_iv);
        }
        holder.name_tv.setText(datas.get(position).getReal_name());
        // Joins fan count and creation time in one line; for example, 12 fans gives "12粉丝 | "
        // followed by the time string.
        holder.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());
        holder.neirong_tv.setText(datas.get(position).getContent());
        // The play count is shown after a fixed label, so 300 plays reads "播放数：300".
        holder.bofangshu_tv.setText("播放数：" + datas.get(position).getPlay_num());

        // Only the first entry of the image list is used as the cover, and an empty list clears
        // it. getImage() itself must not be null.
        if(datas.get(position).getImage().size() > 0){
            Glide.with(context).load(datas.get(position).getImage().get(0)).into(holder.image_iv);
        }else{
            // Clearing matters for recycled holders: it stops a row without images from keeping
            // the cover this holder showed for an earlier row.
            Glide.with(context).clear(holder.image_iv);
        }

        // The entry is looked up by the bound position when the tap happens, so all extras come
        // from the list as it is at that moment.
        holder.image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys used here, including commen_num as written, are the names the
                // receiving activity has to read back.
                Intent intent = new Intent(context, ShipinbofangActivity.class);
                intent.putExtra("url",datas.get(position).getVideo_link());
                intent.putExtra("header_img",datas.get(position).getHeader_img());
                intent.putExtra("follow_state",datas.get(position).getFollow_state());
                intent.putExtra("share_num",datas.get(position).getShare_num());
                intent.putExtra("content",datas.get(position).getContent());
                intent.putExtra("agree_state",datas.get(position).getAgree_state());
                intent.putExtra("agree_num",datas.get(position).getAgree_num());
                intent.putExtra("commen_num",datas.get(position).getCommen_num());
                intent.putExtra("real_name",datas.get(position).getReal_name());
                intent.putExtra("article_id",datas.get(position).getArticle_id());
                // Starts the activity from the Context passed to the constructor.
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class VideoSearchHolder extends RecyclerView.ViewHolder {
        ImageView tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        ImageView image_iv;
        TextView bofangshu_tv;

        public VideoSearchHolder(View itemView) {
            super(itemView);
            tou_iv = (ImageView) itemView.findViewById(R.id.item_video_search_list_tou_iv);
            name_tv = (TextView)itemView.findViewById(R.id.item_video_search_list_name_tv);
            fensi_tv = (TextView)itemView.findViewById(R.id.item_video_search_list_fensi_tv);
            neirong_tv = (TextView)itemView.findViewById(R.id.item_video_search_list_neirong_tv);
            image_iv = (ImageView)itemView.findViewById(R.id.item_video_search_list_image_iv);
            bofangshu_tv = (TextView)itemView.findViewById(R.id.item_video_search_list_bofangshu_tv);
        }
    }


}
