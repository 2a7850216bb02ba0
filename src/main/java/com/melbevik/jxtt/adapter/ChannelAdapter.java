/*
 * Backs a RecyclerView with two lists in one flat position space: position 0 and position
 * mMyChannelItems.size()+1 are headers, so my-channel list index i sits at position i+1 and
 * other-channel index j at position j+size+2. A click moves an item from one list to the other and
 * redraws everything. A long press on a my-channel item hands its holder to the ItemTouchHelper.
 * onItemMove then reorders mMyChannelItems in step with the drag, and must be given adapter
 * positions of my-channel rows.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.NavigationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理: 我的频道(长按拖动排序, 点击移到其他频道) 和 其他频道(点击加到我的频道).
 * 位置 0 是我的频道标题, 然后是我的频道, 再是其他频道标题和其他频道.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelHolder> {

    /**
     * Values returned by getItemViewType. Only TYPE_MY and TYPE_OTHER use the item_channel layout;
     * both header types use item_channel_header.
     */
    public static final int TYPE_MY_CHANNEL_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;
    public static final int TYPE_OTHER = 3;

    private Context context;
    /**
     * Supplied by the caller and used here only to start a drag from a long press.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * These lists are changed in place by the click handlers and onItemMove; the setters store the
     * caller's list itself and do not refresh the view.
     */
    private List<NavigationBean> mMyChannelItems;
    private List<NavigationBean> mOtherChannelItems;
    private OnMyChannelItemClickListener mChannelItemClickListener;

    public ChannelAdapter(Context context, ItemTouchHelper helper) {
        this.context = context;
        this.mItemTouchHelper = helper;
        mMyChannelItems = new ArrayList<>();
        mOtherChannelItems = new ArrayList<>();
    }

    /**
     * Returns the live list, so reading it after clicks and drags gives the current order the user
     * arranged.
     */
    public List<NavigationBean> getmMyChannelItems() {
        return mMyChannelItems;
    }

    public void setmMyChannelItems(List<NavigationBean> mMyChannelItems) {
        this.mMyChannelItems = mMyChannelItems;
    }

    public List<NavigationBean> getmOtherChannelItems() {
        return mOtherChannelItems;
    }

    public void setmOtherChannelItems(List<NavigationBean> mOtherChannelItems) {
        this.mOtherChannelItems = mOtherChannelItems;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 my-channels: 0 is the header, 1 to 3 are TYPE_MY, 4 is the other header, and 5
        // onward are TYPE_OTHER; with an empty my list, position 1 is the other header.
        if (position == 0) {
            return TYPE_MY_CHANNEL_HEADER;
        } else if (position <= mMyChannelItems.size()) {
            return TYPE_MY;
        } else if (position == mMyChannelItems.size() + 1) {
            return TYPE_OTHER_CHANNEL_HEADER;
        }
        return TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        // The 2 counts the two header rows, so two empty lists still show both headers.
        return mMyChannelItems.size() + mOtherChannelItems.size() + 2;
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts feed the same ChannelHolder, which looks up item_channel_tv in either one.
        int layout = (viewType == TYPE_MY || viewType == TYPE_OTHER) ? R.layout.item_channel : R.layout.item_channel_header;
        return new ChannelHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChannelHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_MY_CHANNEL_HEADER:
                holder.tv.setText("我的频道  长按拖动排序，点击移除");
                break;
            case TYPE_OTHER_CHANNEL_HEADER:
                holder.tv.setText("其他频道  点击添加");
                break;
            case TYPE_MY:
                // Subtracting 1 skips the header at position 0.
                holder.tv.setText(mMyChannelItems.get(position - 1).getName());
                // The selected state marks my-channels; TYPE_OTHER sets it back to false, because
                // holders are recycled between the two types.
                holder.tv.setSelected(true);
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not captured from binding, because a
                        // drag moves rows with notifyItemMoved without rebinding, so the bound
                        // position can be stale.
                        int pos = holder.getAdapterPosition();
                        if (mChannelItemClickListener != null) {
                            // The listener gets the adapter position before the item is removed,
                            // so its list index is still position - 1.
                            mChannelItemClickListener.onChannelItemClick(v, pos);
                        }
                        //移到其他频道的最前面
                        mOtherChannelItems.add(0, mMyChannelItems.remove(pos - 1));
                        // A full refresh is needed because the item leaves one list, the
                        // other-channel header shifts up by one, and every row after it changes
                        // position.
                        notifyDataSetChanged();
                    }
                });
                holder.tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mItemTouchHelper.startDrag(holder);
                        // Returning true consumes the long press, so no click fires after it.
                        return true;
                    }
                });
                break;
            case TYPE_OTHER:
                // With 3 my-channels, position 5 gives index 5 - 3 - 2 = 0, the first
                // other-channel.
                holder.tv.setText(mOtherChannelItems.get(position - mMyChannelItems.size() - 2).getName());
                holder.tv.setSelected(false);
                // The index is recomputed from the current adapter position; after the add, the
                // item sits at position mMyChannelItems.size() and the other header moves down by
                // one.
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //加到我的频道的最后
                        mMyChannelItems.add(mOtherChannelItems.remove(holder.getAdapterPosition() - mMyChannelItems.size() - 2));
                        notifyDataSetChanged();
                    }
                });
                // Clears a drag listener left on a recycled my-channel holder, which would
                // otherwise let an other-channel row start a drag.
                holder.tv.setOnLongClickListener(null);
                break;
        }
    }

    /**
     * 拖动时交换我的频道里的位置 (适配器位置).
     */
    public void onItemMove(int fromPosition, int toPosition) {
        // A remove followed by an insert: from 1 to 3 over [A,B,C], removing A gives [B,C] and
        // inserting at 2 gives [B,C,A]. For adjacent positions this is a swap. Both positions must
        // lie in 1..size, because a header position gives an index of -1 or past the end.
        mMyChannelItems.add(toPosition - 1, mMyChannelItems.remove(fromPosition - 1));
        // notifyItemMoved animates the move without rebinding, which is why the click handlers
        // read getAdapterPosition.
        notifyItemMoved(fromPosition, toPosition);
    }

    class ChannelHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public ChannelHolder(View itemView) {
            super(itemView);
            // One holder class serves all four view types, so both layouts need this id.
            tv = (TextView) itemView.findViewById(R.id.item_channel_tv);
        }
    }

    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener listener) {
        mChannelItemClickListener = listener;
    }

    public interface OnMyChannelItemClickListener {
        /**
         * The position is an adapter position, counting the header at 0.
         */
        void onChannelItemClick(View v, int position);
    }
}
