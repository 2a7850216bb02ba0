// Stand-in for the flowlayout library's FlowLayoutManager: lays items left to right, wrapping to a new row when one is full.
package com.library.flowlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int offset;
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        // Keeps the scroll position, within the new content.
        offset = Math.min(offset, Math.max(0, contentHeight - getHeight()));
        offsetChildrenVertical(-offset);
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = Math.max(-offset, Math.min(dy, Math.max(0, contentHeight - getHeight()) - offset));
        offset += moved;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
