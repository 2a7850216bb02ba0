/*
 * Shows a paged list of manuals followed by one footer row that reports loading state. The item
 * count is always the list size plus one, and the last position is the footer type. updateList
 * appends a page, records whether more pages exist and turns the footer on; the footer then reads
 * "loading more" or "no more data". In the second case it hides itself 500 ms later, sets fadeTips
 * and resets hasMore, and the host can read fadeTips through isFadeTips. resetDatas empties the
 * list, leaving the footer as the only row.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ShubenXiangqingActivity;
import com.melbevik.jxtt.bean.ShouceBean;

import java.util.ArrayList;
import java.util.List;

public class ShouceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ShouceBean.DataBean> datas;
    private int normalType = 0; // 第一种ViewType，正常的item
    private int footType = 11; // 第二种ViewType，底部提示条
    private boolean hasMore = true;  //默认有更多
    private boolean fadeTips = false;  //隐藏提示条
    /**
     * Stays false until the first updateList, so the footer is hidden before any page arrives.
     */
    private boolean showFoot;
    /**
     * Bound to the main looper, so the delayed hide of the footer runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public List<ShouceBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ShouceBean.DataBean> datas) {
        this.datas = datas;
    }

    public ShouceListAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
        this.hasMore = hasMore;
        this.showFoot = false;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any view type other than normalType gets the footer layout, so footType is only ever
        // compared against normalType.
        if (viewType == normalType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shouce_list, parent, false);
            holder = new ShouceListHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.footview, parent, false);
            holder = new FootHolder(view);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's class decides the branch; the footer sits at index datas.size(), so it
        // never reads from datas.
        if (holder instanceof ShouceListHolder) {
            Glide.with(context).load(datas.get(position).getImage()).into(((ShouceListHolder) holder).iv);
            ((ShouceListHolder) holder).name_tv.setText(datas.get(position).getManual_title());
            ((ShouceListHolder) holder).jianjie_tv.setText(datas.get(position).getIntroduction());
            // file_type 1 is labelled scan, 2 image. Any other value shows no label.
            if (datas.get(position).getFile_type() == 1) {
                ((ShouceListHolder) holder).zuozhe_tv.setText(datas.get(position).getReal_name() + " | " + datas.get(position).getManual_name() + " | 扫描");
            } else if (datas.get(position).getFile_type() == 2) {
                ((ShouceListHolder) holder).zuozhe_tv.setText(datas.get(position).getReal_name() + " | " + datas.get(position).getManual_name() + " | 图片");
            } else {
                ((ShouceListHolder) holder).zuozhe_tv.setText(datas.get(position).getReal_name() + " | " + datas.get(position).getManual_name());
            }
            ((ShouceListHolder) holder).ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShubenXiangqingActivity.class);
                    intent.putExtra("manual_id", datas.get(position).getManual_id());
                    intent.putExtra("file_type", datas.get(position).getFile_type());
                    context.startActivity(intent);
                }
            });
        } else if (showFoot) {
            ((FootHolder) holder).tips.setVisibility(View.VISIBLE);
            // The loading text is set only when some items exist; with an empty list the footer
            // keeps the text it already had.
            if (hasMore == true) {
                fadeTips = false;
                if (datas.size() > 0) {
                    ((FootHolder) holder).tips.setText("正在加载更多...");
                }
            } else {
                if (datas.size() > 0) {
                    ((FootHolder) holder).tips.setText("没有更多数据了");
                    // After the last page is loaded with hasMore false, the tip shows for half a
                    // second, then hides; hasMore goes back to true, so the next footer bind shows
                    // the loading text again.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((FootHolder) holder).tips.setVisibility(View.GONE);
                            fadeTips = true;
                            hasMore = true;
                        }
                    }, 500);
                }

            }
        } else {
            //不显示底部时关闭提示条
            ((FootHolder) holder).tips.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 4, so position 3 is the footer and positions 0 to 2 are items.
        return position == getItemCount() - 1 ? footType : normalType;
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, which is present even when the list is empty: 0 items still give
        // one row.
        return datas.size() + 1;
    }

    class ShouceListHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView name_tv;
        TextView zuozhe_tv;
        TextView jianjie_tv;

        public ShouceListHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_shouce_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_shouce_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_shouce_list_name_tv);
            zuozhe_tv = (TextView) itemView.findViewById(R.id.item_shouce_list_zuozhe_tv);
            jianjie_tv = (TextView) itemView.findViewById(R.id.item_shouce_list_jianjie_tv);
        }
    }

    class FootHolder extends RecyclerView.ViewHolder {

        private TextView tips;

        public FootHolder(View itemView) {
            super(itemView);
            tips = (TextView) itemView.findViewById(R.id.tips);
        }
    }

    /**
     * True once the "no more data" tip has been hidden; a later footer bind with hasMore true sets
     * it back to false.
     */
    public boolean isFadeTips() {
        return fadeTips;
    }

    /**
     * Swaps in a new empty list rather than clearing the old one; showFoot and hasMore keep their
     * values.
     */
    public void resetDatas() {
        datas = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Turns the footer on, appends the page if it is not null and stores hasMore for the next
     * footer bind; the full redraw then rebinds the footer too.
     */
    public void updateList(List<ShouceBean.DataBean> newDatas, boolean hasMore) {
        this.showFoot = true;
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        this.hasMore = hasMore;
        // 每次调用updateList，footView显示
        notifyDataSetChanged();
    }
}
