/*
 * Shows a list of accounts to follow. Each row has an avatar, name, introduction, fan count and a
 * follow button whose text and selection come from the item's state (1 followed, 0 not). Tapping
 * the button reports the row to the registered listener, then flips the state locally and redraws
 * the row. The static guanzhu sends the matching follow or unfollow request for one item and runs
 * a caller's Runnable when the server answers recode 400. updateList appends pages, while setDatas
 * swaps the list without notifying.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.GuanzhugengduoBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GuangzhugengduoAdapter extends RecyclerView.Adapter<GuangzhugengduoAdapter.GuangzhugengduoHolder>{
    private Context context;
    private List<GuanzhugengduoBean.DataBean> datas;

    public List<GuanzhugengduoBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<GuanzhugengduoBean.DataBean> datas) {
        this.datas = datas;
    }

    /**
     * Follows (state 0 sends "1") or unfollows (state 1 sends "0") the item for the stored user;
     * reload runs once the server answers recode 400. Other states send nothing.
     */
    public static void guanzhu(Context context, GuanzhugengduoBean.DataBean item, final Runnable reload) {
        if (item.getState() != 0 && item.getState() != 1) {
            return;
        }
        // fans_id is read from the "user" preferences file. If no user_id is stored there, it is
        // sent as the empty string.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams(Contact.addressurl + "follow/follow");
        // user_id is the listed account's id and fans_id is the stored user, so the request is the
        // stored user following or unfollowing that account.
        params.addBodyParameter("user_id", item.getId() + "");
        params.addBodyParameter("fans_id", sharedPreferences.getString("user_id", ""));
        params.addBodyParameter("state", item.getState() == 0 ? "1" : "0");
        // The post runs asynchronously, so guanzhu returns before any callback fires.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Any recode other than 400 skips reload. A reply that is not JSON, or lacks
                    // an integer recode, throws JSONException; that is only printed, and reload is
                    // skipped too.
                    if (new JSONObject(s).getInt("recode") == 400) {
                        reload.run();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public GuangzhugengduoAdapter(Context context){
        this.context=context;
        datas=new ArrayList<>();
    }
    @Override
    public GuangzhugengduoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_fensi_list,parent,false);
        GuangzhugengduoHolder guangzhugengduoHolder=new GuangzhugengduoHolder(view);
        return guangzhugengduoHolder;
    }

    @Override
    public void onBindViewHolder(GuangzhugengduoHolder holder, final int position) {
        // A null or empty avatar URL shows the default avatar.
        if (datas.get(position).getHeader_img()!=null&&!"".equals(datas.get(position).getHeader_img())){
            Glide.with(context).load(datas.get(position).getHeader_img()).into(holder.iv);
        }else{
            Glide.with(context).load(R.drawable.morentouxiang).into(holder.iv);
        }
        holder.name_tv.setText(datas.get(position).getReal_name());
        holder.jianjie_tv.setText(datas.get(position).getIntroduce());
        holder.fensi_tv.setText("粉丝数："+datas.get(position).getFans_num());
        // State 1 shows "已关注" with the button unselected, and state 0 shows "关注" selected. Any
        // other state sets neither, so a recycled holder keeps the previous row's text and
        // selection.
        if (datas.get(position).getState()==1){
            holder.guanzhu_tv.setText("已关注");
            holder.guanzhu_tv.setSelected(false);
        }else if (datas.get(position).getState()==0){
            holder.guanzhu_tv.setText("关注");
            holder.guanzhu_tv.setSelected(true);
        }
        holder.guanzhu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    // The listener is called before the local flip, so it sees the state as it was
                    // at the tap. For example, passing an item with state 0 to guanzhu would send
                    // "1".
                    onItemClickListener.onItemClick(v,position);
                }
                // Flips 0 and 1. Other states are left as they are, but the row is still redrawn.
                if (datas.get(position).getState()==0){
                    datas.get(position).setState(1);
                }else if (datas.get(position).getState()==1){
                    datas.get(position).setState(0);
                }
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
    /**
     * Appends rather than replaces. A null page adds nothing but still redraws the whole list.
     */
    public void updateList(List<GuanzhugengduoBean.DataBean> datas,boolean hasMore){
        if(datas!=null){
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }
    /**
     * Reuses the item_fensi_list layout and its ids.
     */
    class GuangzhugengduoHolder extends  RecyclerView.ViewHolder{
        CircularImage iv;
        TextView name_tv;
        TextView jianjie_tv;
        TextView fensi_tv;
        TextView guanzhu_tv;

        public GuangzhugengduoHolder(View itemView) {
            super(itemView);
            iv= (CircularImage)itemView.findViewById(R.id.item_fensi_list_iv);
            name_tv=(TextView)itemView.findViewById(R.id.item_fensi_list_name_tv);
            jianjie_tv=(TextView)itemView.findViewById(R.id.item_fensi_list_jianjie_tv);
            fensi_tv=(TextView)itemView.findViewById(R.id.item_fensi_list_fensi_tv);
            guanzhu_tv=(TextView)itemView.findViewById(R.id.item_fensi_list_guanzhu_tv);
        }
    }
}
