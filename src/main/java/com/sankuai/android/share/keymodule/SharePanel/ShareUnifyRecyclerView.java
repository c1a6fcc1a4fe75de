/*
 * A RecyclerView that sets itself up in one call to show share channel items as a horizontal row
 * or a grid. setupShareItems attaches a ShareItemSpacingDecoration and chooses the layout manager.
 * It turns off overscroll for lists of five or fewer items. It then builds a SharePanelAdapter
 * wired to the report and click listeners, passing the share id map when the host is a
 * ShareActivity.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.ShareItem;

import java.util.HashMap;
import java.util.List;

/**
 * 分享面板下方使用RecyclerView 展示分享的渠道
 */
public class ShareUnifyRecyclerView extends RecyclerView {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8659659181327621601L);
    }

    public ShareUnifyRecyclerView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10215428)) {
            // The constructors run only the patch check after super; all configuration happens in
            // setupShareItems.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10215428);
        }
    }

    public ShareUnifyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2746379)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2746379);
        }
    }

    /**
     * 统一配置分享渠道列表
     */
    public void setupShareItems(Activity activity, List<ShareItem> items, boolean isGrid, int spanCount,
                                SharePanelAdapter.OnItemsReportListener reportListener, SharePanelAdapter.OnItemClickListener clickListener) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
        Object[] objArr = new Object[]{activity, items, Byte.valueOf(isGrid ? (byte) 1 : 0), Integer.valueOf(spanCount), reportListener, clickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5589520)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5589520);
            return;
        }
        // 1. 模式特定配置
        ShareItemSpacingDecoration spacingDecoration = new ShareItemSpacingDecoration();
        // Each call attaches one more decoration, so this setup is meant to run once per view.
        addItemDecoration(spacingDecoration);
        if (!isGrid) {
            // 横向列表模式配置
            spacingDecoration.setUseEdgeSpacing(true);
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            // 网格模式配置
            setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }

        // This uses the same five-item threshold as the decoration's trailing gap. A null list
        // skips this step.
        if (items != null && items.size() <= 5) {
            invalidateItemDecorations();
            // 设置滑动边界效果为无
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // 2. 适配器配置
        // 获取分享ID映射关系
        HashMap shareIdMapForOuter = null;
        // Any other activity passes a null map to the adapter.
        if (activity instanceof ShareActivity) {
            shareIdMapForOuter = ((ShareActivity) activity).getShareIdMap();
        }
        SharePanelAdapter adapter = new SharePanelAdapter(activity, items, shareIdMapForOuter, isGrid);
        adapter.setReportListener(reportListener);
        adapter.setOnItemClickListener(clickListener);
        // The adapter is set last, so the first layout already uses the final layout manager and
        // decoration.
        setAdapter(adapter);
    }

}
