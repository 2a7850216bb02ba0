// Stand-in for SmartRefreshLayout 1.0.x: wraps one scrolling child; pulling it down past its top refreshes, pulling it up past its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Unlike the library, this stub draws no header or footer and lets the content spring back on
 * release; refreshing and loading are only flags that block a new pull until finishRefresh or
 * finishLoadmore, which here end at once with no animation.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    // 1 while pulling down, -1 while pulling up, 0 otherwise.
    private int pulling;
    private float downY;
    private final int touchSlop;
    private final float trigger;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 50 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishLoadmore() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startPull(ev.getY() - downY);
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) {
                    startPull(dy);
                }
                if (pulling != 0 && content != null) {
                    content.setTranslationY(pulling > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && pulling > 0 && dy / 2 >= trigger) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (up && pulling < 0 && -dy / 2 >= trigger) {
                    loading = true;
                    loadmoreListener.onLoadmore(this);
                }
                pulling = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    // A pull starts when the child cannot scroll further that way and nothing is running yet.
    private void startPull(float dy) {
        View content = getChildAt(0);
        if (content == null || refreshing || loading) {
            return;
        }
        if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
            pulling = 1;
        } else if (dy < -touchSlop && loadmoreListener != null && !content.canScrollVertically(1)) {
            pulling = -1;
        }
    }
}
