/*
 * Renders the info window off screen and hands the result to the marker as a bitmap image instead
 * of showing a live view. layoutWindow runs the base layout, snapshots infoFrame with
 * BitmapUtils.fromView, and gives the bitmap to the marker.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.BitmapUtils;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public class BitmapInfoWindow extends BaseInfoWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the same MarkerOptions as the inherited markerOptions field.
     */
    public MarkerOptions options;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2633571856488377958L);
    }

    public BitmapInfoWindow(MarkerOptions markerOptions) {
        super(markerOptions);
        Object[] args = {markerOptions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3322888)) {
            PatchProxy.accessDispatch(args, this, redirect, 3322888);
            return;
        }
        this.options = markerOptions;
    }

    @Override
    public void layoutWindow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 580234)) {
            PatchProxy.accessDispatch(args, this, redirect, 580234);
            return;
        }
        super.layoutWindow();
        // Taken after super.layoutWindow has added the measured content, so the snapshot shows the
        // filled-in window.
        Bitmap bitmap = BitmapUtils.fromView(this.infoFrame);
        if (bitmap == null) {
            // Fall back to a 1x1 transparent image
            bitmap = Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
        }
        // Without a marker the bitmap is simply dropped.
        IMTMarker marker = this.markerSource.getMarker();
        if (marker != null) {
            marker.setInfoWindowImage(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }
}
