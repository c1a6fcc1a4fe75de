/*
 * Builds a marker's options from the call's JSON at construction and creates the marker in
 * addToMap. It then fetches the icon asynchronously through ImageLoader and swaps it in when it
 * arrives. The loaded icon is kept so updateViewMarkerIcon can apply it again, and removeFromMap
 * clears marker so any later update does nothing.
 */
package com.meituan.msi.lib.map.view.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.MsiContext;
import com.meituan.msi.lib.map.utils.ImageLoader;
import com.meituan.msi.lib.map.utils.MapConfigParser;
import com.meituan.msi.util.DimenUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.squareup.picasso.BitmapTarget;
import com.squareup.picasso.Picasso;

/**
 * A marker of a map call: built from its JSON (id, latitude, longitude, title, iconPath, width,
 * height, rotate, alpha, zIndex, anchor, refreshFps); the icon loads after the marker is on the map.
 */
public class MsiMarker implements IMsiMapElement {
    public final MTMap map;
    public final MsiContext msiContext;
    public final int id;
    public final JsonObject params;
    public final MarkerOptions options = new MarkerOptions();
    public Marker marker;
    public BitmapDescriptor icon;
    public int refreshFps;

    public MsiMarker(MTMap map, MsiContext msiContext, int id, JsonObject params) {
        this.map = map;
        this.msiContext = msiContext;
        this.id = id;
        this.params = params;
        // Position is always set; the other options are set only when their key is present.
        options.position(MapConfigParser.parseLatLng(params));
        if (params.has("title")) {
            options.title(params.get("title").getAsString());
        }
        if (params.has("rotate")) {
            options.rotateAngle(params.get("rotate").getAsFloat());
        }
        if (params.has("alpha")) {
            options.alpha(params.get("alpha").getAsFloat());
        }
        if (params.has("zIndex")) {
            options.zIndex(params.get("zIndex").getAsFloat());
        }
        if (params.has("refreshFps")) {
            refreshFps = params.get("refreshFps").getAsInt();
        }
        options.tag(id);
    }

    public LatLng getPosition() {
        // Before addToMap or after removeFromMap, this reads the constructor's options; while on
        // the map, it reads the marker's current position.
        return marker != null ? marker.getPosition() : options.getPosition();
    }

    @Override
    public void addToMap() {
        marker = map.addMarker(options);
        // With no marker or no iconPath, nothing loads, no icon is set, and the anchor below is
        // skipped too.
        if (marker == null || !params.has("iconPath")) {
            return;
        }
        ImageLoader.getInstance(msiContext.getContext()).load(msiContext, params.get("iconPath").getAsString(), "marker",
                new BitmapTarget() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // A missing width or height falls back to the bitmap's own size, so with
                        // only width given, a 64x64 bitmap becomes dpToPx(width) wide and stays 64
                        // high.
                        int width = params.has("width") ? DimenUtil.dpToPx(params.get("width").getAsFloat()) : bitmap.getWidth();
                        int height = params.has("height") ? DimenUtil.dpToPx(params.get("height").getAsFloat()) : bitmap.getHeight();
                        // Scales only when both sizes are positive and one differs, so a zero or
                        // negative size keeps the bitmap as loaded.
                        if (width > 0 && height > 0 && (width != bitmap.getWidth() || height != bitmap.getHeight())) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        }
                        icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                        // The load can finish after removeFromMap; the marker is then null, and
                        // only the icon is stored.
                        updateViewMarkerIcon();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // A failed load leaves the marker in place and reports its id through the
                        // call context.
                        msiContext.reportError(1201, "marker icon load fail: " + id);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
        // Runs right after the load starts, not after it ends; a missing x or y defaults to 0.5 or
        // 1, the middle and bottom of the icon.
        if (params.has("anchor") && params.get("anchor").isJsonObject()) {
            JsonObject anchor = params.get("anchor").getAsJsonObject();
            marker.setAnchor(anchor.has("x") ? anchor.get("x").getAsFloat() : 0.5f,
                    anchor.has("y") ? anchor.get("y").getAsFloat() : 1f);
        }
    }

    @Override
    public void removeFromMap() {
        if (marker != null) {
            marker.remove();
            // Clearing marker makes repeated removal do nothing and keeps icon and info window
            // updates off a removed marker.
            marker = null;
        }
    }

    /** Frames a second its view icon and info window are redrawn; 0 for a still marker. */
    public int getRefreshFps() {
        return refreshFps;
    }

    public void updateViewMarkerIcon() {
        // Does nothing until the marker exists and an icon has loaded.
        if (marker != null && icon != null) {
            marker.setIcon(icon);
        }
    }

    public void updateMarkerInfoWindow() {
        // Redraws only an info window that is shown, so calls made before addToMap or while it is
        // hidden do nothing.
        if (marker != null && marker.isInfoWindowShown()) {
            marker.refreshInfoWindow();
        }
    }
}
