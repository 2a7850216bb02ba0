/*
 * Shows a RecyclerView list of video posts. Each row has the author's avatar, name, fan count and
 * time, the post text, a play count, a cover image, and comment and like counts. The rows come
 * from datas, which setDatas swaps and each bind reads by position. Tapping a row's comment area
 * opens the comment list for that post's article_id. Tapping the cover opens the player screen,
 * with the post's fields copied into the Intent extras.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.PinglunListActivity;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.bean.ShipinListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows keep no state of their own, because each bind rewrites every view it uses from
 * datas.get(position).
 */
public class GonsizhuyeShipinListAdapter extends RecyclerView.Adapter<GonsizhuyeShipinListAdapter.ShipinListHolder> {
    private Context context;
    /**
     * getItemCount and every bind read this list. It starts empty and only becomes null if
     * setDatas is handed null.
     */
    private List<ShipinListBean.DataBean> datas;

    /**
     * Returns the live list, so changes a caller makes to it show up after the next notify call.
     */
    public List<ShipinListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Swaps in the caller's list without notifying RecyclerView, so the old rows stay on screen
     * until a notify method is called.
     */
    public void setDatas(List<ShipinListBean.DataBean> datas) {
        this.datas = datas;
    }

    public GonsizhuyeShipinListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public ShipinListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView but leaves attaching to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shipin_list, parent, false);
        ShipinListHolder holder = new ShipinListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShipinListHolder holder, final int position) {
        // A null or empty avatar URL shows the default avatar.
        if(datas.get(position).getHeader_img()!=null&&!datas.get(position).getHeader_img().equals("")){
            Glide.with(context).load(datas.get(position).getHeader_img()).into(holder.tou_iv);
        }else{
            Glide.with(context).load(R.drawable.morentouxiang).into(holder.tou_iv);
        }
        holder.name_tv.setText(datas.get(position).getReal_name());
        // Joins the fan count and create time into one line, so fans_num 12 and create_time "t"
        // give "12粉丝 | t".
        holder.fensi_tv.setText(datas.get(position).getFans_num()+"粉丝 | "+datas.get(position).getCreate_time());
        holder.neirong_tv.setText(datas.get(position).getContent());
        // Both neirong_tv and content_tv show the same content text.
        holder.content_tv.setText(datas.get(position).getContent());
        // A play count of 350 shows as "350次播放".
        holder.cishu_tv.setText(datas.get(position).getPlay_num()+"次播放");
        // The bottom RelativeLayout is hidden on every bind.
        holder.rl.setVisibility(View.GONE);
        // Only the first image is used as the cover. An empty image list clears the cover,
        // and getImage() must not return null.
        if(datas.get(position).getImage().size()>0){
            Glide.with(context).load(datas.get(position).getImage().get(0)).into(holder.image_iv);
        }else{
            Glide.with(context).clear(holder.image_iv);
        }
        // Concatenating with "" hands setText a String, so a count of 7 shows as the text "7".
        holder.pinglun_tv.setText(datas.get(position).getCommen_num()+"");
        holder.dianzan_tv.setText(datas.get(position).getAgree_num()+"");
        // The listener captures the position from this bind and looks the item up in datas only
        // when tapped.
        holder.pinglun_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, PinglunListActivity.class);
                // PinglunListActivity receives only the article_id.
                intent.putExtra("article_id",datas.get(position).getArticle_id());
                context.startActivity(intent);
            }
        });
        holder.image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the video link plus the author, follow, share, like and comment
                // fields, each keyed by the name of the bean field it comes from.
                Intent intent=new Intent(context, ShipinbofangActivity.class);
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
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binds skip findViewById.
     */
    class ShipinListHolder extends RecyclerView.ViewHolder {
        ImageView tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        ImageView image_iv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        TextView content_tv;
        TextView cishu_tv;
        RelativeLayout rl;
        /**
         * Every id comes from item_shipin_list. If a view is missing from that layout, its field
         * is null and the first bind that uses it fails.
         */
        public ShipinListHolder(View itemView) {
            super(itemView);
            tou_iv=(ImageView)itemView.findViewById(R.id.item_shipin_list_tou_iv);
            name_tv=(TextView)itemView.findViewById(R.id.item_shipin_list_name_tv);
            fensi_tv=(TextView)itemView.findViewById(R.id.item_shipin_list_fensi_tv);
            neirong_tv=(TextView)itemView.findViewById(R.id.item_shipin_list_neirong_tv);
            image_iv=(ImageView)itemView.findViewById(R.id.item_shipin_list_image_iv);
            zhuanfa_ll=(LinearLayout) itemView.findViewById(R.id.item_shipin_list_zhuanfa_ll);
            pinglun_ll=(LinearLayout)itemView.findViewById(R.id.item_shipin_list_pinglun_ll);
            pinglun_tv=(TextView)itemView.findViewById(R.id.item_shipin_list_pinglun_tv);
            dianzan_tv=(TextView)itemView.findViewById(R.id.item_shipin_list_dianzan_tv);
            content_tv=(TextView)itemView.findViewById(R.id.item_shipin_list_content_tv);
            cishu_tv=(TextView)itemView.findViewById(R.id.item_shipin_list_cishu_tv);
            rl=(RelativeLayout)itemView.findViewById(R.id.item_shipin_list_bottom_rl);
        }
    }
}
