/*
 * Adds horizontal space before the first item and after the last item of the share channel list.
 * getItemOffsets picks a scheme from DeviceUtil2.isPanelSpacingEnabled and the two flags, and
 * delegates the plain 8 dp scheme to applySpacing. Both flags start false, and the owning list
 * sets them after construction, before layout asks for offsets.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.DensityUtil;
import com.sankuai.android.share.common.util.DeviceUtil2;

/**
 * 分享项之间的间距装饰器，支持首尾项的边缘间距
 */
public class ShareItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Has an effect only when panel spacing is enabled and useEdgeSpacing is false.
     */
    public boolean useUniformSpacing;
    /**
     * Takes precedence over useUniformSpacing when panel spacing is enabled.
     */
    public boolean useEdgeSpacing;

    static {
        PaladinFacade.recordId(8575480757026375745L);
    }

    public ShareItemSpacingDecoration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1563483)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1563483);
            return;
        }
        this.useUniformSpacing = false;
        this.useEdgeSpacing = false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object[] objArr = {outRect, view, parent, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6101652)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6101652);
            return;
        }
        // 获取当前项的位置和总项数
        int position = parent.getChildAdapterPosition(view);
        // The list must already have an adapter when offsets are requested, because getAdapter()
        // is dereferenced directly.
        int itemCount = parent.getAdapter().getItemCount();
        // With the switch on and neither flag set, no offsets are applied. With the switch off,
        // applySpacing runs whatever the flags say.
        if (DeviceUtil2.isPanelSpacingEnabled()) {
            // 首尾项的边缘间隔
            if (useEdgeSpacing) {
                // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for views without an
                // adapter position, which matches neither case, so those views get no offset.
                if (position == 0) {
                    outRect.left = DensityUtil.dp2px(view.getContext(), 10);
                } else if (itemCount > 5 && position == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = (int) (DensityUtil.dp2px(view.getContext(), 16) * 0.96f);
                }
            } else if (useUniformSpacing) {
                applySpacing(outRect, view, parent, state, position);
            }
            return;
        }
        applySpacing(outRect, view, parent, state, position);
    }

    /**
     * 应用统一间距
     */
    public final void applySpacing(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int position) {
        Object[] objArr = {outRect, view, parent, state, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3075938)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3075938);
            return;
        }
        // A single-item list gets only the left 8 dp, because position 0 matches first and the
        // else branch is never reached.
        if (position == 0) {
            // 第一项左侧间距
            outRect.left = DensityUtil.dp2px(view.getContext(), 8);
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            // 最后一项右侧间距
            outRect.right = DensityUtil.dp2px(view.getContext(), 8);
        }
    }

    public void setUseUniformSpacing(boolean useUniformSpacing) {
        this.useUniformSpacing = useUniformSpacing;
    }

    public void setUseEdgeSpacing(boolean useEdgeSpacing) {
        this.useEdgeSpacing = useEdgeSpacing;
    }
}
