/*
 * Runnable that updates an existing map view and reports the result through the MsiContext. It
 * stops with an error if the view is null or destroyed. Otherwise it applies the params, copies
 * the token, business, location and oversea settings from getParamsJson onto the view, then either
 * updates now or, for an embedded view whose widget client isn't ready, rebinds first and lets
 * ViewRebindCallback finish the update.
 */
package com.meituan.msi.lib.map.api;

import com.google.gson.JsonObject;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lib.map.view.map.MsiMapView;

/**
 * msi地图更新
 */
public class MapViewUpdater implements Runnable {
    public final BaseMapApi baseMapApi;
    public final MsiContext context;
    public final MsiMapView mapView;
    public final int offsetY;
    public final int offsetX;
    public final JsonObject params;

    public MapViewUpdater(BaseMapApi baseMapApi, MsiContext context, MsiMapView mapView, int offsetY, int offsetX, JsonObject params) {
        this.baseMapApi = baseMapApi;
        this.context = context;
        this.mapView = mapView;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
        this.params = params;
    }

    @Override
    public void run() {
        // Built before the checks but used only in the two update branches.
        MapContextWrapper msiContext = new MapContextWrapper(context);
        if (mapView == null) {
            context.onError("map is null!");
            return;
        }
        if (mapView.isDestroy()) {
            // Only the destroyed case carries a code (1201); the null case reports a message only.
            context.onError(1201, "map has been destroyed!");
            return;
        }
        BaseMapApi.applyParams(baseMapApi, context, offsetY, offsetX, params);
        JsonObject jsonObject = baseMapApi.getParamsJson(context);
        // These setters run before the branch, so a deferred update still finds them set.
        mapView.setToken(BaseMapApi.getToken(jsonObject));
        mapView.setBusinessName(BaseMapApi.getBusinessName(jsonObject));
        mapView.setLocationKey(BaseMapApi.getLocationKey(jsonObject));
        mapView.setLocationStrategy(BaseMapApi.getLocationStrategy(jsonObject));
        mapView.setOversea(BaseMapApi.getOversea(jsonObject));

        // An embedded map whose widget client is not ready is updated once rebinding succeeds
        if (mapView.isEmbed() && !baseMapApi.isWidgetClientReady(mapView)) {
            // No onSuccess here; the callback reports success or failure once rebinding ends.
            baseMapApi.reBindEmbedView(mapView, new ViewRebindCallback(this, msiContext, jsonObject));
        } else {
            // Note the argument order: offsetX comes before the true flag and offsetY after it,
            // the reverse of this class's constructor.
            mapView.updateMapParams(mapView, msiContext, jsonObject, offsetX, true, offsetY);
            context.onSuccess(null);
        }
    }
}
