/*
 * SwipeRefreshLayout base that adds pull-up load-more beside pull-to-refresh. It records the raw Y
 * on touch down and on each move, and each move calls tryLoadMore. A load fires only when the
 * subclass reports the bottom visible, no load is running, the finger has moved up since touch
 * down, and loading is enabled. A trigger first enters the loading state and footer, then calls
 * OnLoadListener.onLoad. Callers end a load with setLoading(false) or show the end of the data
 * with notifyNoMoreData. It also stops intercepting once a drag moves sideways past the touch
 * slop.
 */
package com.meituan.epassport.base.widgets.loadrefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.rentenia.android.sellermp.R;

/**
 * 提供了一个默认的 footer 布局
 * <p>
 */
public abstract class LoadRefreshLayout extends SwipeRefreshLayout {
    //default is true;
    public boolean autoLoad = true;
    //按下时的 y
    public int startY;
    public int currentY;
    public OnLoadListener loadListener;
    /**
     * Platform minimum distance in pixels before movement counts as a drag, scaled for screen
     * density.
     */
    public int touchSlop;
    public float downX;
    //是否在加载更多
    public boolean loading;
    //底部加载布局
    public View footerView;
    //load enable
    public boolean loadEnable;

    public LoadRefreshLayout(Context context) {
        this(context, null);
    }

    public LoadRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = LayoutInflater.from(context)
                .inflate(R.layout.epassport_refresh_layout_food, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // dispatchTouchEvent sees each event before child views, so Y is recorded even when the
        // list consumes the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = (int) event.getRawY();
                tryLoadMore();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 到底部且向上拖动时触发加载更多
     */
    public void tryLoadMore() {
        // loadEnable starts false and becomes true through setOnLoadListener, so nothing fires
        // before a listener is set.
        if (isBottomVisible() && !loading && isDraggingUp() && loadEnable) {
            //去加载更多
            setLoading(true);
            if (loadListener != null) {
                loadListener.onLoad();
            }
        }
    }

    public boolean isDraggingUp() {
        // Raw Y grows downward. For example, startY 800 and currentY 600 means the finger moved
        // up.
        return startY > currentY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(event).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动距离超过 touchSlop 的话，不拦截
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public abstract boolean isBottomVisible();

    /**
     * set loading view
     */
    public abstract void setFooterLoading(boolean loading);

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            setFooterLoading(true);
        } else {
            setFooterLoading(false);
            // Zeroing both makes isDraggingUp false. A later move raises currentY above 0 while
            // startY stays 0, so no new load fires until the next touch down.
            startY = 0;
            currentY = 0;
        }
    }

    /**
     * show no more data in footer view
     */
    public void notifyNoMoreData() {
        showNoMoreData();
    }

    public abstract void showNoMoreData();

    /**
     * Setting a listener also enables loading; call setLoadEnable(false) afterwards to turn it
     * off.
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
        setLoadEnable(true);
    }

    /**
     * Read by the subclass scroll listener, so false limits triggers to touch moves.
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
    }


}
