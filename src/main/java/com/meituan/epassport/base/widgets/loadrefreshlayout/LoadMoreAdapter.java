/*
 * Abstract RecyclerView adapter that appends one optional footer row after dataCount data rows.
 * Subclasses build and bind data rows through createItemViewHolder and bindItemViewHolder. The
 * footer wraps the view passed to setFooterView, and the loading flag picks its progress look or
 * its no-more-data look. getItemCount adds footerCount (0 or 1) to dataCount, and getItemViewType
 * marks only position dataCount as the footer. setDataCount and setFooterState post
 * notifyDataSetChanged to a Handler, so the list refreshes after the current call returns.
 * setFooterView notifies at once.
 */
package com.meituan.epassport.base.widgets.loadrefreshlayout;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;

/**
 * <p>
 * 携带 加载更多在底部
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter {
    /**
     * Starts true, so a footer shown before any setFooterState call uses the loading look.
     */
    public boolean loading = true;
    public View footerView;
    /**
     * Row count comes only from this field, set through setDataCount, not from any backing list.
     */
    public int dataCount;
    /**
     * Kept at 0 or 1 by setFooterState; starts at 0, so no footer row exists until it is shown.
     */
    public int footerCount;
    /**
     * Handler() binds to the looper of the thread that constructs the adapter, so the posted
     * notifications run on that thread.
     */
    public Handler handler = new Handler();


    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
        // The field changes immediately but the notify is deferred. With footerCount 1,
        // setDataCount(20) makes getItemCount return 21 before the list is told.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置底部自定义的布局
     */
    public void setFooterView(View view) {
        this.footerView = view;
        notifyDataSetChanged();
    }

    /**
     * 如果只想 在底部显示没有更多数据，无需调用此方面，调用 footer 的 notifyNoMoreData 方法即可
     *
     * @param show           是否显示 footer
     * @param updateLoadView 是否显示加载中，否则显示没有更多数据
     */
    public void setFooterState(boolean show, boolean updateLoadView) {
        if (show) {
            // With dataCount 10, showing the footer makes the count 11, and position 10 gets view
            // type -1.
            footerCount = 1;
        } else {
            footerCount = 0;
        }
        this.loading = updateLoadView;
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Acts only if a GridLayoutManager is already set when the adapter attaches. Other layout
        // managers keep their default sizing.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Replaces any span lookup already set on the grid manager; data items (type 1) take
            // one span, and the footer takes the width from getSpanCount().
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) != 1 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FooterViewHolder)) {
            bindItemViewHolder(holder, position);
        } else if (holder instanceof FooterViewHolder) {
            // The loading look shows the spinner and hides both side lines; the no-more-data look
            // does the reverse.
            if (loading) {
                FooterViewHolder viewHolder = (FooterViewHolder) holder;
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setText("加载更多...");
                viewHolder.lineLeft.setVisibility(View.GONE);
                viewHolder.lineRight.setVisibility(View.GONE);
            } else {
                FooterViewHolder viewHolder = (FooterViewHolder) holder;
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.tvContent.setText("没有更多数据");
                viewHolder.lineLeft.setVisibility(View.VISIBLE);
                viewHolder.lineRight.setVisibility(View.VISIBLE);
            }
        }
    }

    //接收Adapter实现类的布局
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a data row. Any other type, here only the -1 footer, wraps footerView, so
        // every footer holder shares that one view instance.
        if (viewType == 1) {
            return createItemViewHolder(parent);
        }
        return new LoadMoreAdapter.FooterViewHolder(footerView);
    }

    @Override
    public int getItemCount() {
        return dataCount + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to dataCount-1 are data rows. With dataCount 0 and the footer shown,
        // position 0 is the footer.
        if (position == dataCount) {
            //底部ITEM，返回-1
            return -1;
        }
        return 1;
    }

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView tvContent;

        public ProgressBar progressBar;

        public View lineLeft;

        public View lineRight;

        /**
         * A footer layout without one of these ids leaves that field null, and binding the footer
         * would then fail on it.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            lineLeft = itemView.findViewById(R.id.line_left);
            lineRight = itemView.findViewById(R.id.line_right);
        }
    }
}
