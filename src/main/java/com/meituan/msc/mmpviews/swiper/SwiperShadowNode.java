/*
 * Lays out swiper items at a fixed size and tells the native SwiperView when layout has finished.
 * The displayMultipleItems and margin setters raise pendingUpdate. After layout, afterLayout
 * re-measures each SwiperItemShadowNode that is pending or flagged by its own dispatchUpdates,
 * first dropping descendant tags from the layout collector. It then queues a UI block calling
 * applyPendingUpdate, and onCollectLayout queues notifyLayoutChanged the same way. Both steps are
 * skipped unless swiper relayout is on in MSCRenderConfig or multiple items are enabled for this
 * node.
 */
package com.meituan.msc.mmpviews.swiper;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.LayoutCollector;
import com.meituan.msc.uimanager.MSCUIImplementation;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.ViewOperation;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.List;

public class SwiperShadowNode extends MPLayoutShadowNode {
    static {
        PaladinFacade.recordId(7396059594212236569L);
    }

    /**
     * Items per page; values at or below zero are stored as 1, and only a horizontal swiper with
     * multiple items enabled uses it.
     */
    public double displayMultipleItems = 1d;
    public int previousMargin;
    public int nextMargin;
    public boolean vertical = false;

    /**
     * Raised by the displayMultipleItems and margin setters and lowered at the end of afterLayout,
     * so each such change re-measures every item once.
     */
    public boolean pendingUpdate = false;

    public boolean multipleEnabled = false;

    @Override
    public void setThemedContext(ThemedReactContext themedReactContext) {
        super.setThemedContext(themedReactContext);
        // Computed when the context is set. A later setVertical(true) can turn it off, but
        // setVertical(false) never turns it back on.
        multipleEnabled = getThemedContext().getRuntimeDelegate().enableSwiperMultiple() && !vertical;
    }

    @Override
    public void afterLayout(boolean includeManagedChildren) {
        if (!MSCRenderConfig.enableSwiperRelayout() && !multipleEnabled) {
            return;
        }

        // Children are resolved through the shadow node registry of the UI implementation, so
        // non-item children are skipped below.
        List<ShadowNode> children = getChildNodes(getThemedContext().getUIImplementation().getShadowNodeRegistry());
        if (children != null) {
            LayoutCollector collector = getThemedContext().getUIImplementation().getLayoutCollector();
            for (ShadowNode child : children) {
                if (!(child instanceof SwiperItemShadowNode)) {
                    continue;
                }
                if (pendingUpdate || ((SwiperItemShadowNode) child).getVisible()) {
                    // Walks from this swiper rather than from the child, so every item's
                    // descendants leave the collector, once per re-measured item.
                    detachChildTags(this, collector); // remove the tags of all descendants from the collector
                    measureItem(this, child);
                }
                ((SwiperItemShadowNode) child).resetVisible();
            }
        }

        // Cleared only after the loop, so a prop change reaches all items in the same pass.
        pendingUpdate = false;

        // Deferred through addUIBlock; the view is resolved by this node's tag and ignored if it
        // is not a SwiperView.
        getThemedContext().getUIManagerModule().addUIBlock(new ViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                View view = nativeViewHierarchyManager.resolveView(SwiperShadowNode.this.getReactTag());
                if (view instanceof SwiperView) {
                    ((SwiperView) view).applyPendingUpdate();
                }
            }
        });
    }

    @Override
    public void onCollectLayout(LayoutCollector collector) {
        if (!MSCRenderConfig.enableSwiperRelayout() && !multipleEnabled) {
            return;
        }

        getThemedContext().getUIManagerModule().addUIBlock(new ViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                View view = nativeViewHierarchyManager.resolveView(SwiperShadowNode.this.getReactTag());
                if (view instanceof SwiperView) {
                    ((SwiperView) view).notifyLayoutChanged();
                }
            }
        });
    }

    @ReactProp(name = "displayMultipleItems")
    public void setDisplayMultipleItems(Dynamic value) {
        displayMultipleItems = DynamicConverter.toDouble(value);
        // For example 0 or -2 becomes 1, which keeps the division in measureItem away from zero or
        // a negative divisor.
        if (displayMultipleItems <= 0) {
            displayMultipleItems = 1;
        }
        pendingUpdate = true;
    }

    public double getEffectiveMultiple() {
        // Repeats the vertical check, so callers get 1 even if multipleEnabled was set before
        // vertical changed.
        if (!multipleEnabled || vertical) {
            return 1d;
        }
        return displayMultipleItems;
    }

    @ReactProp(name = "nextMargin")
    public void setNextMargin(Dynamic value) {
        // The cast truncates the dimension toward zero, so fractional values are dropped.
        nextMargin = (int) DynamicConverter.toDimension(value);
        pendingUpdate = true;
    }

    @ReactProp(name = "previousMargin")
    public void setPreviousMargin(Dynamic value) {
        previousMargin = (int) DynamicConverter.toDimension(value);
        pendingUpdate = true;
    }

    @ReactProp(name = "vertical")
    public void setVertical(Dynamic value) {
        vertical = DynamicConverter.toBoolean(value);
        // Can only clear the flag; see setThemedContext.
        multipleEnabled = multipleEnabled && !vertical;
    }

    public final void measureItem(SwiperShadowNode parent, ShadowNode child) {
        // Each item defaults to the swiper's full screen width and height.
        int itemWidth = parent.getScreenWidth();
        int itemHeight = parent.getScreenHeight();

        if (multipleEnabled && !vertical) {
            double displayMultipleItems = parent.getEffectiveMultiple();
            // Margins are shared out before dividing, e.g. width 1080, margins 40 and 40, multiple
            // 2 gives (1080 - 80) / 2 = 500.
            itemWidth = (int) ((parent.getScreenWidth() - previousMargin - nextMargin) / displayMultipleItems);
        }

        // Marked dirty with exact measure specs so that updateLayout, run for this child's tag
        // alone, recomputes it at exactly this size.
        child.setDirty(true);
        child.setMeasureSpecs(
                View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));

        ((MSCUIImplementation) getThemedContext().getUIImplementation()).updateLayout(child.getReactTag(), -1, null);
    }

    public final void detachChildTags(ShadowNode node, LayoutCollector collector) {
        // Stops recursion at a missing node.
        if (node == null) {
            return;
        }
        List<ShadowNode> children = node.getChildNodes(getThemedContext().getUIImplementation().getShadowNodeRegistry());
        if (children != null) {
            for (ShadowNode child : children) {
                // Each child's tag is removed before recursing, so the whole subtree below node
                // leaves the collector while node's own tag stays.
                collector.removeTag(child.getReactTag());
                detachChildTags(child, collector);
            }
        }
    }
}
