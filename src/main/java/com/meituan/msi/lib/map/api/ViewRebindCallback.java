/*
 * Finishes a MapViewUpdater run that had to wait for an embedded map view to be rebound. On
 * success it does the same parameter update and success report the updater does directly. On
 * failure it reports a fixed message through the updater's context.
 */
package com.meituan.msi.lib.map.api;

import com.google.gson.JsonObject;
import com.meituan.msi.view.ViewBindCallback;

public class ViewRebindCallback implements ViewBindCallback {
    public final MapViewUpdater mapViewUpdater;
    public final MapContextWrapper context;
    public final JsonObject params;

    public ViewRebindCallback(MapViewUpdater mapViewUpdater, MapContextWrapper context, JsonObject params) {
        this.mapViewUpdater = mapViewUpdater;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onSuccess() {
        // Uses the wrapper and JSON captured before rebinding, with the updater's view and offsets
        // in its own argument order.
        mapViewUpdater.mapView.updateMapParams(mapViewUpdater.mapView, context, params, mapViewUpdater.offsetX, true, mapViewUpdater.offsetY);
        mapViewUpdater.context.onSuccess(null);
    }

    @Override
    public void onFailure(String errorMsg, Exception e) {
        mapViewUpdater.context.onFailure("updateCoverView rebind client failed");
    }
}
