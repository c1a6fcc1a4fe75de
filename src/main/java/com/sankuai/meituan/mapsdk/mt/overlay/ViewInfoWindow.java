/*
 * Shows the info window as a live Android view in the container instead of as a bitmap.
 * layoutWindow runs the base layout, then on the main thread adds infoFrame to the container at
 * the content's measured size, gives it the marker's info-window z-index and reports that size to
 * the marker. setPosition moves the frame, and hide and show toggle its visibility.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public class ViewInfoWindow extends BaseInfoWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6814775261671940755L);
    }

    /**
     * x and y are applied directly as the frame's position in the container; nothing happens
     * before initContainer has created the frame.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.BaseInfoWindow
    public void setPosition(float x, float y) {
        Object[] args = {new Float(x), new Float(y)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14624857)) {
            PatchProxy.accessDispatch(args, this, redirect, 14624857);
        } else if (this.infoFrame != null) {
            this.infoFrame.setX(x);
            this.infoFrame.setY(y);
        }
    }

    @Override
    public void layoutWindow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9116875)) {
            PatchProxy.accessDispatch(args, this, redirect, 9116875);
        } else {
            super.layoutWindow();
            // The view changes are handed to ThreadUtil.runOnMainThread because Android views may
            // only be changed on the main thread, whichever thread called layoutWindow.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (ViewInfoWindow.this.container != null && ViewInfoWindow.this.container.get() != null) {
                        ViewGroup viewGroup = ViewInfoWindow.this.container.get();
                        // Uses the size measured by super.layoutWindow.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewInfoWindow.this.contentView.getMeasuredWidth(), ViewInfoWindow.this.contentView.getMeasuredHeight());
                        IMTMarker marker = ViewInfoWindow.this.markerSource.getMarker();
                        if (marker != null) {
                            // Z is set before the frame is added, so it is stacked by the marker's
                            // info-window z-index from the start.
                            ViewInfoWindow.this.infoFrame.setZ(marker.getInfoWindowZIndex());
                        }
                        viewGroup.addView(ViewInfoWindow.this.infoFrame, layoutParams);
                        if (marker != null) {
                            // The marker gets the same measured size used for the layout params,
                            // for example 200x80 px.
                            marker.setViewCalloutSize(ViewInfoWindow.this.contentView.getMeasuredWidth(), ViewInfoWindow.this.contentView.getMeasuredHeight());
                        }
                    }
                }
            });
        }
    }

    public void hide() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8566006)) {
            PatchProxy.accessDispatch(args, this, redirect, 8566006);
        } else if (this.infoFrame != null) {
            // INVISIBLE: the frame keeps its layout space until show makes it VISIBLE again.
            this.infoFrame.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13868646)) {
            PatchProxy.accessDispatch(args, this, redirect, 13868646);
        } else if (this.infoFrame != null) {
            this.infoFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the options through the base constructor; views are created once a marker source
     * is set.
     */
    public ViewInfoWindow(MarkerOptions markerOptions) {
        super(markerOptions);
        Object[] args = {markerOptions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16626661)) {
            PatchProxy.accessDispatch(args, this, redirect, 16626661);
        }
    }
}
