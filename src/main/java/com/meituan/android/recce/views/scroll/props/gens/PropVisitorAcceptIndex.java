/*
 * Dispatches a numeric property id to the Property object that decodes it. accept subtracts 1000
 * to turn the id into a position in props, rejects ids outside the table, and otherwise lets that
 * Property read its value from the BinReader and call the visitor. Each entry's position must
 * equal its class's INDEX_ID minus 1000, so reordering the list or inserting an entry shifts every
 * later id.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PropVisitorAcceptIndex {
    static {
        PaladinFacade.recordId(-35743694089325005L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    // Indexed by INDEX_ID - 1000
    public static final Property[] props = new Property[]{
            SnapToAlignment.prop(),
            SnapToOffsets.prop(),
            MaintainVisibleContentPosition.prop(),
            AlwaysBounceHorizontal.prop(),
            AlwaysBounceVertical.prop(),
            MaximumZoomScale.prop(),
            AutomaticallyAdjustContentInsets.prop(),
            Bounces.prop(),
            BouncesZoom.prop(),
            CanCancelContentTouches.prop(),
            CenterContent.prop(),
            ContentInset.prop(),
            ContentInsetAdjustmentBehavior.prop(),
            ContentOffset.prop(),
            DirectionalLockEnabled.prop(),
            IndicatorStyle.prop(),
            PinchGestureEnabled.prop(),
            ScrollEventThrottle.prop(),
            ScrollIndicatorInsets.prop(),
            ScrollsToTop.prop(),
            ZoomScale.prop(),
            EndFillColor.prop(),
            NestedScrollEnabled.prop(),
            RemoveClippedSubviews.prop(),
            OnMomentumScrollBegin.prop(),
            OnMomentumScrollEnd.prop(),
            OnScroll.prop(),
            OnScrollBeginDrag.prop(),
            OnScrollEndDrag.prop(),
            OnScrollToTop.prop(),
            ScrollTo.prop(),
            ScrollToEnd.prop(),
    };

    /**
     * Accepts a visitor to visit an indexedProperty.
     *
     * @param indexedProperty Identifier of prop to choose from {@link Property}
     * @param nativeComponent An instance of android.view.View
     * @param reader          Reader to scan buffer to read in 'packed' property from
     * @param visitor         Visitor to visit 'unpacked' property with
     */
    public static boolean accept(final int indexedProperty, final View nativeComponent, BinReader reader, PropVisitor visitor) {
        Object[] objects = new Object[]{indexedProperty, nativeComponent, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy.isSupport reports a replacement for this call, that replacement's boolean
        // result is returned and the table lookup is skipped.
        if (PatchProxy.isSupport(objects, null, redirect, 10440935)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, redirect, 10440935);
        }

        // For example, 1017 gives 17 (ScrollEventThrottle), and 1031 gives 31 (ScrollToEnd), the
        // last entry.
        final int index = indexedProperty - 1000;
        // Ids below 1000, or 1032 and above, return false before the reader is used, so this
        // method consumes nothing for an unknown id.
        if (index < 0 || index >= props.length) {
            return false;
        }
        props[index].accept(nativeComponent, reader, visitor);
        return true;
    }
}
