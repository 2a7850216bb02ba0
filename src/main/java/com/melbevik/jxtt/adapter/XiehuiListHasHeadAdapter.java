/*
 * Shows a list of entries under a fixed header row in a RecyclerView. Adapter position 0 is always
 * reported as the header type, so every data row sits one position below its index in datas.
 * getItemCount, onBindViewHolder and the click callback all work with that shifted position. The
 * header view is handed in through setmHeaderView, and rows come in through updateList, which
 * appends and refreshes. Taps on a row body go to the listener set with setOnItemClickListener.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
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
import com.melbevik.jxtt.bean.XiehuiListBean;

import java.util.ArrayList;
import java.util.List;

public class XiehuiListHasHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = XiehuiListHasHeadAdapter.class.getSimpleName();
    private Context context;
    /**
     * Backing rows for everything after the header; index i is shown at adapter position i + 1.
     */
    private List<XiehuiListBean.DataBean> datas;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private View mHeaderView;
    public static final int TYPE_HEADER = 21;

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Should be set before the first layout pass, since onCreateViewHolder only wraps this view
     * when it is non-null.
     */
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    public List<XiehuiListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Swaps in the list reference without notifying; the caller must call notifyDataSetChanged for
     * the change to show.
     */
    public void setDatas(List<XiehuiListBean.DataBean> datas) {
        this.datas = datas;
    }

    public XiehuiListHasHeadAdapter(Context context, boolean hasMore) {
        this.context = context;

        datas = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header holder reuses the caller's view as it is instead of inflating a row layout.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new XiehuiListHolder(mHeaderView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_xiehui_list, parent, false);
            holder = new XiehuiListHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position shares view type 0.
        if (position == 0) {
            return TYPE_HEADER;
        }


        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The header is never bound here, so its content is whatever the caller put into the view.
        if (getItemViewType(position) != TYPE_HEADER) {
            if (holder instanceof XiehuiListHolder) {

                // Subtract one for the header, e.g. adapter position 2 shows datas.get(1).
                Glide.with(context).load(datas.get(position - 1).getImage()).into(((XiehuiListHolder) holder).image_iv);

                ((XiehuiListHolder) holder).name_tv.setText(datas.get(position - 1).getReal_name());
                ((XiehuiListHolder) holder).neirong_tv.setText(datas.get(position - 1).getIntroduce());
                ((XiehuiListHolder) holder).ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            // The position passed on includes the header, so a listener reading
                            // datas must use position - 1.
                            onItemClickListener.onItemClick(view, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still gives a count of 1 and a list of 3
        // gives 4.
        return datas.size() + 1;
    }

    /**
     * Appends instead of replacing; a null list adds nothing but still triggers a full refresh.
     */
    public void updateList(List<XiehuiListBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    class XiehuiListHolder extends RecyclerView.ViewHolder {

        TextView name_tv;
        TextView neirong_tv;
        LinearLayout ll;
        ImageView image_iv;

        public XiehuiListHolder(View itemView) {
            super(itemView);

            ll = (LinearLayout) itemView.findViewById(R.id.item_xiehui_list_ll);
            name_tv = (TextView) itemView.findViewById(R.id.item_xiehui_list_name_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_xiehui_list_jianjie_tv);
            image_iv = (ImageView) itemView.findViewById(R.id.item_xiehui_list_iv);
        }

    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
