/*
 * Supplies the ItemTouchHelper rules for reordering channels: drag in four directions in a grid
 * and only vertically otherwise, with no swiping. Long-press dragging is off, so a drag has to be
 * started from outside this class. Each accepted move is forwarded to ChannelAdapter.onItemMove,
 * so the RecyclerView this callback serves must use a ChannelAdapter.
 */
package com.melbevik.jxtt.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.melbevik.jxtt.adapter.ChannelAdapter;

/**
 * 频道拖动排序: 拖动由 ChannelAdapter 长按时开始, 只在同一类条目之间移动.
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // A grid lets items move sideways as well as up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The swipe flags are 0, which matches the empty onSwiped.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //不同类型(标题、其他频道)之间不能拖动
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        ((ChannelAdapter) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the adapter has already moved the item.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        //长按由适配器处理
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
