/*
 * Draws a three-ring ripple on a map with an optional icon marker at its centre, and removes it
 * again. setColors fills the colors array that handleRipples reads by ring index, so it has to run
 * first. handleRipples adds the rings at once and adds the icon later, after an asynchronous image
 * load. removeRippleView takes away whatever has been added so far, using the rings list and icon
 * field that hold the live map objects.
 */
package com.meituan.msi.lib.map.view.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.meituan.msi.lib.map.api.MsiContext;
import com.meituan.msi.lib.map.utils.ColorUtils;
import com.meituan.msi.lib.map.utils.ImageLoader;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.squareup.picasso.BitmapTarget;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/** A ripple around a point: three rings (outer, middle, inside) with an icon in the middle. */
public class MsiRippleView {
    /** Ring radii in meters, from the outer ring in. */
    public static final double[] RADII = {300, 200, 100};

    public final MTMap map;
    /**
     * One fill color per ring, indexed like RADII: 0 is the outer ring, 1 the middle and 2 the
     * inside one. All three stay zero until setColors runs.
     */
    public final int[] colors = new int[3];
    /**
     * Holds only the circles the map actually returned, since handleRipples skips null results.
     */
    public final List<Circle> rings = new ArrayList<>();
    public Marker icon;

    public MsiRippleView(MTMap map) {
        this.map = map;
    }

    public void setColors(String outer, String middle, String inside) {
        colors[0] = ColorUtils.parseColor(outer, "rippleOuterFillColor");
        colors[1] = ColorUtils.parseColor(middle, "rippleMiddleFillColor");
        colors[2] = ColorUtils.parseColor(inside, "rippleInsideFillColor");
    }

    public void handleRipples(final LatLng center, String iconPath, MsiContext msiContext) {
        for (int i = 0; i < RADII.length; i++) {
            // zIndex equals the ring index, so the 100 m inside ring (index 2) is drawn above the
            // 200 m and 300 m rings. A stroke width of 0 leaves only the fills visible.
            Circle ring = map.addCircle(new CircleOptions().center(center).radius(RADII[i]).fillColor(colors[i])
                    .strokeWidth(0).zIndex(i));
            if (ring != null) {
                rings.add(ring);
            }
        }
        // With no icon path the ripple is rings only, and no image is loaded.
        if (TextUtils.isEmpty(iconPath)) {
            return;
        }
        ImageLoader.getInstance(msiContext.getContext()).load(msiContext, iconPath, "ripple", new BitmapTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A bitmap that arrives after removeRippleView has cleared the rings, while the
                // icon is still null, adds no marker, so a removed ripple does not get an icon
                // back.
                if (rings.isEmpty() && icon == null) {
                    return;
                }
                icon = map.addMarker(new MarkerOptions().position(center).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            }

            // A failed load leaves the rings in place without an icon.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    /**
     * Can be called again: the list is cleared and icon is reset to null, so a second call removes
     * nothing twice.
     */
    public void removeRippleView() {
        for (Circle ring : rings) {
            ring.remove();
        }
        rings.clear();
        if (icon != null) {
            icon.remove();
            icon = null;
        }
    }
}
