/*
 * Shows third-level category items as rows with an image and a title, and forwards taps on a row
 * to a listener with its position. Data is replaced through setDatas, which keeps the list
 * reference and does not refresh, so the caller notifies afterwards.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.ZuopinfenleiBean2;

import java.util.ArrayList;
import java.util.List;

public class ZuopinfenleiSanjiAdapter extends RecyclerView.Adapter<ZuopinfenleiSanjiAdapter.ZuopinfenleiSanjiHolder> {
    private static final String TAG = ZuopinfenleiSanjiAdapter.class.getSimpleName();
    private Context context;
    private List<ZuopinfenleiBean2.DataBean.ListBean> datas;

    public List<ZuopinfenleiBean2.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ZuopinfenleiBean2.DataBean.ListBean> datas) {
        this.datas = datas;
    }

    public ZuopinfenleiSanjiAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public ZuopinfenleiSanjiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zuopinfenlei_sanji_list, parent, false);
        return new ZuopinfenleiSanjiHolder(view);
    }

    @Override
    public void onBindViewHolder(ZuopinfenleiSanjiHolder holder, final int position) {

        // Logs each row's image address at error level on every bind.
        Log.e(TAG, datas.get(position).getImage());
        // Loads into the recycled view, replacing any earlier row's image.
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.tv.setText(datas.get(position).getTitle());

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // A tap anywhere in the row container reports the position seen at bind time,
                    // which indexes datas directly.
                    onItemClickListener.onSanjiItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ZuopinfenleiSanjiHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView tv;

        public ZuopinfenleiSanjiHolder(View itemView) {
            super(itemView);

            ll = (LinearLayout) itemView.findViewById(R.id.item_zuopinfenlei_sanji_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_zuopinfenlei_sanji_list_iv);
            tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_sanji_list_tv);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The callback is named onSanjiItemClick rather than onItemClick, so one class can implement
     * both this interface and another adapter's OnItemClickListener with separate methods.
     */
    public interface OnItemClickListener {
        void onSanjiItemClick(View view, int position);
    }
}
