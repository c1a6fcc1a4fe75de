/*
 * Keeps a logo image and a scale bar on the map and switches their visibility through alpha. While
 * the camera moves, the scale bar is shown and the logo hidden when map animation is on; a delayed
 * ShowLogoRunnable then brings the logo back and hides the scale bar once the camera settles.
 * Camera callbacks set the gesture flags panning, userGesture and cameraMoving, which
 * checkCameraMoved and the delayed show read, and state codes 30 to 34 choose the logo bitmap.
 * Layout is a gravity plus a margin array ordered left, top, right, bottom, held back in
 * pendingGravity and pendingMargins until the renderer has a non-zero size. The widgets exist only
 * after initialize, and the methods that use them return early before that.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.core.utils.DensityConverter;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

public class LogoScaleManager implements MapWidgetController {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3316280630446578367L);
    }

    /**
     * Margins are ordered left, top, right, bottom, as setLogoScalePosition builds them: 9dp at
     * the sides and bottom and none at the top.
     */
    private static final int[] DEFAULT_PADDING =
            new int[]{DensityConverter.dpToPxInt(9), 0, DensityConverter.dpToPxInt(9), DensityConverter.dpToPxInt(9)};
    private static final ScaleBarWidget.ScaleBarStyle DEFAULT_SCALE_STYLE =
            new ScaleBarWidget.ScaleBarStyle(
                    DensityConverter.dpToPxInt(11),
                    true,
                    0xFF202020,
                    Color.WHITE,
                    0xFF202020,
                    Color.WHITE,
                    DensityConverter.dpToPxInt(11),
                    true,
                    0xFF202020,
                    Color.WHITE,
                    0xFF202020,
                    Color.WHITE);

    private MapImpl mapHost;
    private LogoImageProvider bitmapProvider;
    private LogoImageWidget logoWidget;
    private ScaleBarWidget scaleWidget;
    private ShowLogoRunnable pendingShow;

    private int scaleTextAlignment = 1;
    /**
     * Measured in pixels, converted from the configured dp value in the constructor.
     */
    private double cameraChangeThreshold;
    /**
     * A value of -1 with null pendingMargins means no layout is waiting for the map to get a size.
     */
    private int pendingGravity = -1;
    private int[] pendingMargins;
    /**
     * A value of -1 means no state from 30 to 34 has been seen yet, so a first 30 or 32 still
     * selects logo type 1.
     */
    private int lastMapState = -1;

    private boolean logoEnabled;
    private boolean scaleControlsEnabled;
    private boolean mapAnimationEnabled;
    /**
     * Set by checkCameraMoved, and cleared by state 5 and by onCameraMoveEnded.
     */
    private boolean cameraMoving = false;
    private boolean panning = false;
    private boolean userGesture = false;
    private boolean mapLoaded = false;
    /**
     * Bounds saved at camera state 6, used by checkCameraMoved to measure moves that are not user
     * gestures.
     */
    private LatLngBounds lastBounds;
    private int gravity;
    private int[] margins;

    public LogoScaleManager(MapImpl host) {
        mapHost = host;
        scaleControlsEnabled = true;
        // The same value gravityFor returns for any unrecognised preGravity.
        gravity = 8388691;
        margins = DEFAULT_PADDING.clone();
        logoEnabled = true;
        MapViewOptions options = mapHost.getMapView().getMapViewOptions();
        mapAnimationEnabled = options.isMapAnimationEnabled();
        bitmapProvider = new LogoImageProvider(mapHost.getMapView().getContext());
        double tolerance = MapConfig.getCameraChangeThreshold(mapHost.getMapView().getMapKey());
        // The threshold is read in dp and stored as whole pixels; the log shows the dp value
        // before conversion.
        cameraChangeThreshold = DensityConverter.dpToPxInt((float) tolerance);
        LogUtil.log("LogoScaleManager - cameraChangeThreshold: " + tolerance);
    }

    @Override
    public void initialize() {
        logoWidget = new LogoImageWidget(mapHost.getContext());
        scaleWidget = new ScaleBarWidget(mapHost.getContext(), DEFAULT_SCALE_STYLE);
        // With map animation on, the scale bar starts visible and the logo hidden; with it off,
        // the reverse.
        setLogoAlpha(!mapAnimationEnabled);
        setScaleAlpha(mapAnimationEnabled);
        logoWidget.setLayer(3);
        scaleWidget.setLayer(3);
        scaleWidget.setTextAlignment(scaleTextAlignment);
        // Calls applyLayout directly, skipping the size and canLayout checks that layoutLogo
        // makes.
        applyLayout(margins, gravity);
        MapViewOptions options = mapHost.getMapView() != null ? mapHost.getMapView().getMapViewOptions() : null;
        // Without view options, or with the overseas map on, no bitmap is set here.
        if (options != null && !options.isOverseasMapEnabled()) {
            showLogoBitmap(1);
        }
    }

    @Override
    public void reloadWidget() {
    }

    @Override
    public void destroy() {
        // Cancelled first so a show still queued cannot change widgets after they are destroyed.
        cancelPendingShow();

        if (logoWidget != null) {
            logoWidget.destroy();
        }
        if (scaleWidget != null) {
            scaleWidget.destroy();
        }
    }

    @Override
    public void onResume() {
        // Re-applies the stored gravity and margins, which may be kept as pending again if the map
        // has no size.
        layoutLogo(gravity, margins);
        setScaleControlsEnabled(scaleControlsEnabled);
    }

    @Override
    public void onPause() {
        layoutLogo(gravity, margins);
    }

    @Override
    public void setLogoScalePosition(int preGravity, int top, int bottom, int left, int right) {
        int gravity = gravityFor(preGravity);
        // Reordered from the top, bottom, left, right parameters into the left, top, right, bottom
        // layout order.
        int[] newMargins = new int[] {left, top, right, bottom};
        layoutLogo(gravity, newMargins);
    }

    @Override
    public void setLogoGravity(int preGravity) {
        // Keeps the current margins and changes only gravity, passing each index in the parameter
        // order setLogoScalePosition expects.
        setLogoScalePosition(preGravity, margins[1], margins[3], margins[0], margins[2]);
    }

    @Override
    public void setMapAnimationEnabled(boolean enabled) {
        mapAnimationEnabled = enabled;
        // Visibility is recomputed at once from the current cameraMoving flag.
        updateScaleControls(scaleControlsEnabled, cameraMoving, enabled);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldW, int oldH) {
        // A pending layout is applied only while scale controls are enabled; otherwise it stays
        // pending.
        if (width > 0 && height > 0 && logoWidget != null && scaleWidget != null && scaleControlsEnabled) {
            // Apply a layout that was requested while the map had no size yet.
            if (pendingGravity != -1 && pendingMargins != null) {
                layoutLogo(pendingGravity, pendingMargins);
                pendingGravity = -1;
                pendingMargins = null;
            } else {
                refreshWidgets();
            }
        }
    }

    @Override
    public void onCameraChanged(int state, CameraPosition position) {
        updateForMapState(state);
        // State 6 takes a bounds snapshot; states 4 and 5 push the zoom to the scale bar and check
        // for movement.
        if (state == 6) {
            VisibleRegion region = mapHost.getProjection().getVisibleRegion();
            lastBounds = region != null ? region.getLatLngBounds() : null;
        }
        if (state == 4) {
            postZoomUpdate(position);
            checkCameraMoved();
        }
        if (state == 5) {
            postZoomUpdate(position);
            checkCameraMoved();
            // Pan moves are left out here because onCameraMoveEnded schedules the show for them,
            // so only one path queues it.
            if (cameraMoving && !panning && mapLoaded) {
                ThreadUtil.postDelayed(schedulePendingShow(), 2000L);
            }
            cameraMoving = false;
        }

    }

    @Override
    public void onCameraMove(CameraPosition position, boolean byUser, CameraMapGestureType gestureType) {
        panning = isPanGesture(byUser, gestureType);
        userGesture = byUser;
    }

    @Override
    public void onCameraMoveStarted(CameraPosition position, boolean byUser, CameraMapGestureType gestureType) {
        panning = isPanGesture(byUser, gestureType);
        userGesture = byUser;
    }

    @Override
    public void onCameraMoveEnded(CameraPosition position, boolean byUser, CameraMapGestureType gestureType) {
        panning = isPanGesture(byUser, gestureType);
        userGesture = byUser;
        // A user pan that ends after load brings the logo back two seconds later.
        if (panning && mapLoaded) {
            ThreadUtil.postDelayed(schedulePendingShow(), 2000L);
        }
        cameraMoving = false;
    }

    @Override
    public void onMapLoaded() {
        mapLoaded = true;
        // The first logo restore comes three seconds after load; schedulePendingShow drops any
        // earlier pending show.
        ThreadUtil.postDelayed(schedulePendingShow(), 3000L);
    }

    public final boolean isPanGesture(boolean byUser, CameraMapGestureType gestureType) {
        return byUser && gestureType == CameraMapGestureType.PAN;
    }

    @Override
    public void setScaleTextAlignment(int alignment) {
        scaleTextAlignment = alignment;
        if (scaleWidget != null) {
            scaleWidget.setTextAlignment(alignment);
            refreshWidgets();
        }
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        // Returns when the value is unchanged, the API is disabled, or initialize has not yet run.
        if (mapHost.isApiDisabled("setScaleControlsEnabled") || scaleControlsEnabled == enabled || scaleWidget == null || logoWidget == null) {
            return;
        }
        scaleControlsEnabled = enabled;
        updateScaleControls(enabled, cameraMoving, mapAnimationEnabled);
    }

    @Override
    public void hideLogo() {
        // Within this class logoEnabled only goes from true to false, so a second call returns
        // here.
        if (mapHost.isApiDisabled("hideLogo") || !logoEnabled) {
            return;
        }
        logoEnabled = false;
        cancelPendingShow();
        if (logoWidget == null || scaleWidget == null) {
            return;
        }
        setLogoAlpha(false);
        // The scale bar stays visible only during a move with scale controls enabled.
        setScaleAlpha(cameraMoving && scaleControlsEnabled);
    }

    @Override
    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    @Override
    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public final void checkCameraMoved() {
        // A user gesture or a move already detected counts as a change without measuring pixels.
        boolean changed = userGesture || cameraMoving;
        if (!changed) {
            VisibleRegion region = mapHost.getProjection().getVisibleRegion();
            // Until state 6 has saved lastBounds, only user gestures or cameraMoving can mark the
            // camera as moved.
            if (region == null || region.getLatLngBounds() == null || lastBounds == null) {
                return;
            }
            // Compares the corners in screen pixels; with a 10 px threshold, a corner shifted 6 px
            // across and 8 px down is exactly 10 px away and is not a change, since the test is
            // strictly greater.
            changed = isDistanceOverThreshold(region.getLatLngBounds().southwest, lastBounds.southwest);
            if (!changed) {
                changed = isDistanceOverThreshold(region.getLatLngBounds().northeast, lastBounds.northeast);
            }
        }
        if (changed) {
            cameraMoving = true;
            // Before the map has loaded only cameraMoving is set, and visibility is left alone.
            if (mapLoaded) {
                cancelPendingShow();
                boolean animate = mapAnimationEnabled;
                if (scaleControlsEnabled) {
                    setScaleAlpha(animate);
                    setLogoAlpha(logoEnabled && !animate);
                }
            }
        }
    }

    // Switches the logo image when the map state enters one of the states 30..34.
    public final void updateForMapState(int state) {
        if (state != 30 && state != 31 && state != 32 && state != 33 && state != 34) {
            return;
        }
        int type = 1;
        // Only a change into a state selects a bitmap: 30 or 32 give type 1, 33 gives type 5, 31
        // gives type 3 and 34 gives type 7. Going from 30 to 32 reaches the final branch and
        // returns, so the logo stays the same.
        if (lastMapState != 30 && lastMapState != 32 && (state == 30 || state == 32)) {
            type = 1;
        } else if (lastMapState != 33 && state == 33) {
            type = 5;
        } else if (lastMapState != 31 && state == 31) {
            type = 3;
        } else {
            if (lastMapState == 34) {
                return;
            }
            if (state != 34) {
                return;
            }
            type = 7;
        }
        // Updated only when a new bitmap is chosen, so a repeated state does nothing.
        lastMapState = state;
        showLogoBitmap(type);
    }

    public final void showLogoBitmap(int type) {
        if (logoWidget == null) {
            return;
        }
        Bitmap bitmap = bitmapProvider.getLogo(type);
        // If the provider has no bitmap for the type, the current logo image stays.
        if (bitmap == null) {
            return;
        }
        logoWidget.setBitmap(bitmap);
    }

    public final void updateScaleControls(boolean enabled, boolean animating, boolean mapAnimate) {
        // Disabled hides both widgets. Enabled and moving shows the scale bar or the logo,
        // depending on mapAnimate. Enabled and still shows only the logo, if logoEnabled.
        if (!enabled) {
            setScaleAlpha(false);
            setLogoAlpha(false);
        } else {
            if (animating) {
                setScaleAlpha(mapAnimate);
                setLogoAlpha(logoEnabled && !mapAnimate);
            } else {
                setScaleAlpha(false);
                setLogoAlpha(logoEnabled);
            }
        }
    }

    private void setLogoAlpha(boolean visible) {
        if (logoWidget == null) {
            return;
        }
        logoWidget.setAlpha(visible ? 1.0f : 0.0f);
    }

    private void setScaleAlpha(boolean visible) {
        if (scaleWidget == null) {
            return;
        }
        scaleWidget.setAlpha(visible ? 1.0f : 0.0f);
    }

    public final void layoutLogo(int gravity, int[] margins) {
        if (mapHost.isApiDisabled("setLogoScaleWidgetPosition")) {
            return;
        }

        MapRenderer renderer = mapHost.getRenderer();
        
        // The map has no size yet; keep the request until onSizeChanged.
        if (renderer.getMapWidth() == 0 || renderer.getMapHeight() == 0) {
            pendingGravity = gravity;
            // Cloned, so later changes to the caller's array do not reach the pending layout.
            pendingMargins = margins.clone();
            return;
        }

        if (scaleWidget == null || logoWidget == null) {
            return;
        }

        // Both widgets must accept the layout, and the logo is checked only when enabled; if
        // either refuses, the stored gravity and margins stay as they were.
        boolean canScale = scaleWidget.canLayout(margins, gravity);
        boolean canLogo = logoEnabled ? (canScale && logoWidget.canLayout(margins, gravity)) : canScale;
        if (!canLogo) {
            return;
        }

        this.gravity = gravity;
        this.margins = margins.clone();
        applyLayout(margins, gravity);
    }

    public final void applyLayout(int[] margins, int gravity) {
        // There is no null check, so this needs initialize to have created both widgets.
        logoWidget.layout(margins, gravity);
        scaleWidget.layout(margins, gravity);
    }

    public final void refreshWidgets() {
        if (logoWidget != null && scaleWidget != null) {
            logoWidget.refresh();
            scaleWidget.refresh();
        }
    }

    public final void postZoomUpdate(final CameraPosition position) {
        // The zoom is applied later on the ThreadUtil thread, using the position captured when the
        // call was made.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (scaleWidget != null) {
                    scaleWidget.setZoom(position.zoom);
                }
            }
        });
    }

    public final void cancelPendingShow() {
        if (pendingShow != null) {
            // The flag stops a run that callback removal does not reach.
            pendingShow.cancel();
            ThreadUtil.removeCallbacks(pendingShow);
            pendingShow = null;
        }
    }

    public final ShowLogoRunnable schedulePendingShow() {
        // Only one show is pending at a time; the caller posts the returned instance.
        cancelPendingShow();
        pendingShow = new ShowLogoRunnable();
        return pendingShow;
    }

    public final boolean isDistanceOverThreshold(LatLng a, LatLng b) {
        PointD first = mapHost.getPixelConverter().toPixel(a);
        PointD second = mapHost.getPixelConverter().toPixel(b);
        // Euclidean pixel distance; if either point cannot be converted, it counts as no change.
        return first != null && second != null && Math.sqrt(Math.pow(second.x - first.x, 2) + Math.pow(second.y - first.y, 2)) > cameraChangeThreshold;
    }

    public final int gravityFor(int preGravity) {
        // Maps 2 and 1 to their own gravity values; any other input, 0 included, gets the default.
        switch (preGravity) {
            case 2:
                return 8388693;
            case 1:
                return 81;
            default:
                return 8388691;
        }
    }

    // Shows the logo again and hides the scale bar once the camera has settled.
    public class ShowLogoRunnable implements Runnable {
        /**
         * Volatile, so a cancel made on another thread is seen by run.
         */
        private volatile boolean cancelled;

        ShowLogoRunnable() {
            cancelled = false;
        }

        @Override
        public void run() {
            // Cleared before the checks, so a later cancelPendingShow never tries to cancel a
            // runnable that has already run.
            pendingShow = null;
            if (mapHost.isApiDisabled("ShowLogoRunnable#run") || cancelled || logoWidget == null || scaleWidget == null) {
                return;
            }
            // The logo comes back only when both the logo and scale controls are enabled; the
            // scale bar is always hidden.
            setLogoAlpha(logoEnabled && scaleControlsEnabled);
            setScaleAlpha(false);
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
