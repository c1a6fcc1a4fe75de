package com.sankuai.meituan.mapsdk.maps;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.model.Arc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapAoi;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.Text;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;

/** The map of a map view, as its users see it; each call goes to the engine's map (AbsMTMap). */
public class MTMap {

    /** Told when an animated camera change finishes or is cancelled. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /** Told on the render thread when the map has loaded. */
    public interface OnRenderThreadMapLoadedListener {
        void onRenderThreadMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        /** state: whether the snapshot succeeded, as the engine reports it. */
        void onMapScreenShot(Bitmap bitmap, int state);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        void onInfoWindowClickLocation(int width, int height, int x, int y);
    }

    /** An info-window click listener that may consume the click. */
    public interface OnInfoWindowClickedListener extends OnInfoWindowClickListener {
        boolean onInfoWindowClicked(Marker marker);

        boolean onInfoWindowClickedLocation(int width, int height, int x, int y);
    }

    /** Supplies the view of a marker's info window (the whole window, or only its contents). */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMarkerSelectChangeListener {
        void onSelected(Marker marker);

        void onDeselected(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapPoiClickListener {
        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapAoiClickListener {
        void onMapAoiClick(MapAoi aoi, LatLng latLng);
    }

    public interface OnMapMaskClickListener {
        void onMapMaskClick();
    }

    public interface OnLocationIconClickListener {
        void onLocationIconClick();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnPOIsStableListener {
        void onPOIsStable(int level, String coord, boolean success);
    }

    public interface OnIndoorChangeListener {
        void onIndoorBuildingFocused(IndoorBuilding building);

        void onIndoorLevelActivated(IndoorBuilding building);

        void onIndoorBuildingDeactivated();
    }

    /** Render notifications of older engines; the MT engine does not send them. */
    public interface OnMapRenderCallback {
    }
    private final AbsMTMap impl;

    public MTMap(AbsMTMap impl) {
        this.impl = impl;
    }

    public AbsMTMap getMapImpl() {
        return impl;
    }

    public Polygon addPolygon(PolygonOptions options) {
        return impl == null ? null : impl.addPolygon(options);
    }

    public Circle addCircle(CircleOptions options) {
        return impl == null ? null : impl.addCircle(options);
    }

    public Text addText(TextOptions options) {
        return impl == null ? null : impl.addText(options);
    }

    public Arc addArcEnhance(ArcOptions options) {
        return impl == null ? null : impl.addArcEnhance(options);
    }
}
