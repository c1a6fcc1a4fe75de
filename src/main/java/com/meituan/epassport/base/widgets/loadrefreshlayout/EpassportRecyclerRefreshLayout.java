/*
 * Connects the pull-to-refresh load-more layout to the first RecyclerView found among its
 * descendants, then drives that list's LoadMoreAdapter footer. On a layout pass with no list
 * bound, onLayout runs the search. A found list gets the inherited footerView, but only if its
 * adapter is already a LoadMoreAdapter. It also gets a scroll listener that calls tryLoadMore
 * while autoLoad is set. The inherited load flow then calls back into isBottomVisible,
 * setFooterLoading and showNoMoreData, which return false or do nothing until a list is bound.
 */
package com.meituan.epassport.base.widgets.loadrefreshlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 提供了 rv 的初始化，隐藏了 rv 的细节，例如设置适配器
 */
public class EpassportRecyclerRefreshLayout extends LoadRefreshLayout {

    /**
     * Null until bindRecyclerView finds a list; each override below checks it first.
     */
    public RecyclerView recyclerView;

    /**
     * Passes null attributes so the view can also be built from code.
     */
    public EpassportRecyclerRefreshLayout(Context context) {
        this(context, null);
        //允许使用代码 new 一个
    }

    public EpassportRecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 查找第一个 RecyclerView 子孙，设置 footer 并监听滚动
     */
    public final void bindRecyclerView(View view) {
        // Depth-first search of the tree. A non-ViewGroup or an empty group ends that branch. Each
        // child that is not a RecyclerView has its own subtree searched before the next sibling is
        // looked at. The return after a match only leaves the current call, so an enclosing level
        // goes on scanning its remaining children.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() <= 0) {
                return;
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof RecyclerView) {
                    recyclerView = (RecyclerView) child;
                    // The footer is handed over only if the adapter is set by the time of binding.
                    // An adapter attached later does not get it from here.
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof LoadMoreAdapter) {
                        ((LoadMoreAdapter) recyclerView.getAdapter()).setFooterView(footerView);
                    }
                    // One listener is added each time a RecyclerView is reached. Scroll-driven
                    // loads still pass every check in tryLoadMore, including the upward drag
                    // recorded from touch events.
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            if (autoLoad) {
                                tryLoadMore();
                            }
                        }

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    });
                    return;
                } else {
                    bindRecyclerView(child);
                }
            }

        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Once a list is bound, later layouts skip the search. If the tree holds no RecyclerView,
        // the search repeats on every layout pass.
        if (recyclerView == null) {
            bindRecyclerView(this);
        }
    }

    @Override
    public boolean isBottomVisible() {
        if (recyclerView == null) {
            return false;
        }
        // getLayoutManager() is cast to LinearLayoutManager; GridLayoutManager is a subclass, so
        // grid lists pass too.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // True when the index from findLastVisibleItemPosition() is past count minus 2; with getItemCount() at 10, only index 9 or
        // more counts as the bottom.
        if (layoutManager.findLastVisibleItemPosition() > layoutManager.getItemCount() - 2) {
            return true;
        }
        return false;
    }

    @Override
    public void setFooterLoading(boolean loading) {
        // Does nothing unless the adapter is a LoadMoreAdapter. The loading flag becomes the show
        // flag while the loading text is always asked for: true shows the progress footer, and
        // false removes the footer row.
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof LoadMoreAdapter) {
            LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) recyclerView.getAdapter();
            if (loading) {
                loadMoreAdapter.setFooterState(true, true);
            } else {
                loadMoreAdapter.setFooterState(false, true);
            }
        }
    }

    @Override
    public void showNoMoreData() {
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof LoadMoreAdapter) {
            LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) recyclerView.getAdapter();
            // Keeps the footer row and switches it to the no-more-data look.
            loadMoreAdapter.setFooterState(true, false);
        }
    }
}
