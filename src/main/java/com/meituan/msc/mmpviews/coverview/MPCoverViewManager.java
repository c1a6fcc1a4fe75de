/*
 * Manages MPCoverView, a view group whose children can go to a separate callout list instead of
 * its normal children. While parent.isCalloutEnabled() is true, adding, counting, reading and
 * removing children all go to the callout-subview methods; otherwise they go to the base manager.
 * The slot name and markerId are applied only when MSCRenderConfig.isCoverViewCallout() is true.
 * applyCalloutChanges runs after every update transaction.
 */
package com.meituan.msc.mmpviews.coverview;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

@ReactModule(name = MPCoverViewManager.NAME)
public class MPCoverViewManager extends MPShellDelegateViewGroupManager<MPCoverView> {
    public static final String NAME = "MSCCoverView";

    static {
        PaladinFacade.recordId(-4442145286150951007L);
    }

    @Override
    public MPCoverView createViewInstance(ThemedReactContext reactContext) {
        return new MPCoverView(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @ReactProp(name = "scrollTop")
    public void setScrollTop(MPCoverView coverView, Dynamic value) {
        // DynamicConverter turns the Dynamic into a number before it reaches the view.
        coverView.setScrollTop(DynamicConverter.toNumber(value));
    }

    @ReactProp(name = "markerId")
    public void setMarkerId(MPCoverView view, String markerId) {
        if (MSCRenderConfig.isCoverViewCallout()) {
            view.setMarkerId(markerId);
        }
    }

    @Override
    @ReactProp(name = "slotName")
    public void setViewSlotName(MPCoverView view, String value) {
        // Slot handling runs only when MSCRenderConfig.isCoverViewCallout() returns true. The view becomes a
        // callout only for the slot name "callout", but it is made INVISIBLE in every case.
        if (MSCRenderConfig.isCoverViewCallout()) {
            // Any slot name other than "callout", including null, turns callout mode off.
            view.setCallout(TextUtils.equals(value, "callout"));
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void addView(MPCoverView parent, View child, int index) {
        // The flag is read on every call, so once it changes, later adds, lookups and removals use
        // the other list and no longer see children added before the change.
        if (parent.isCalloutEnabled()) {
            parent.addCalloutSubview(index, child);
        } else {
            super.addView(parent, child, index);
        }
    }

    @Override
    public int getChildCount(MPCoverView parent) {
        if (parent.isCalloutEnabled()) {
            // The count must come from the same list that addView used, or the bridge's index
            // arithmetic would point at the wrong children.
            return parent.getCalloutSubviewsCount();
        }
        return super.getChildCount(parent);
    }

    @Override
    public View getChildAt(MPCoverView parent, int index) {
        if (parent.isCalloutEnabled()) {
            return parent.getCalloutSubview(index);
        }
        return super.getChildAt(parent, index);
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull MPCoverView view) {
        super.onAfterUpdateTransaction(view);
        // Runs after the base manager has applied the transaction, so callout changes see the
        // props from the same batch.
        view.applyCalloutChanges();
    }

    @Override
    public void removeAllViews(MPCoverView parent) {
        if (parent.isCalloutEnabled()) {
            parent.removeAllCalloutSubviews();
        } else {
            super.removeAllViews(parent);
        }
    }

    @Override
    public void removeViewAt(MPCoverView parent, int index) {
        if (parent.isCalloutEnabled()) {
            parent.removeCalloutSubviewAt(index);
        } else {
            super.removeViewAt(parent, index);
        }
    }
}
