/*
 * Drives the user-location marker of one map. A LocationProvider, created in the constructor with
 * this object as its callback, delivers positions that are written to the native engine as
 * position, accuracy radius and, outside the follow types, heading. Each position is then passed
 * to an optional listener on the UI thread. The enabled flag records what the caller asked for,
 * and started records whether the provider is actually running; startLocating and stopLocating
 * keep the two in step across enable, style changes, pause, resume and destroy. applyLocationStyle
 * pushes marker and accuracy-circle appearance to the engine, using a frame animator in place of a
 * static icon when the style supplies frames.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.animation.Animator;
import android.content.Context;
import android.location.Location;

import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.CoordinateUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.business.LocationProvider;
import com.sankuai.meituan.mapsdk.maps.business.SensorListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;
import com.sankuai.meituan.mapsdk.mt.animation.AnimatorFactory;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;

public class UserLocation implements LocationSource.LocationListener2, SensorListener {

    public Context context;
    public INativeEngine engine;
    public String mapId;

    /**
     * Copied from the latest applied style; it is read only by isFollowMode to decide whether the
     * location bearing sets the heading.
     */
    public int locationType;
    public LocationProvider locationProvider;
    /**
     * Last raw Location received; only the Location overload of onLocationChanged sets it.
     */
    public Location systemLocation;
    public MapLocation mapLocation;
    public MyLocationStyle locationStyle;
    /**
     * True only between a provider start and its matching stop, which keeps start and stop calls
     * paired.
     */
    public boolean started;
    public boolean enabled = false;
    public LocationSource.LegacyLocationListener listener;
    public Animator animator;

    public UserLocation(Context context, INativeEngine engine, String mapId) {
        started = false;
        this.context = context;
        this.engine = engine;
        this.mapId = mapId;
        // A default style is built only to read the initial type and the bid for the provider; the
        // locationStyle field stays null until applyLocationStyle is called.
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationType = locationStyle.getMyLocationType();
        String bid = locationStyle.getBid();
        locationProvider = new LocationProvider(context.getApplicationContext(), bid, this);
    }

    /**
     * Reports only coordinates that CoordinateUtil judges invalid; valid ones return at once.
     */
    public final void checkLatLng(LatLng latLng) {
        if (!CoordinateUtil.isInvalidLatLng(latLng)) {
            return;
        }
        ReportManager.reportOnceInternal(5,
                context,
                23,
                mapId,
                "MTUserLocation#checkUserLatLng",
                4001,
                "User location invalid, is " + latLng,
                "MTMapAndroidInteractiveExceptionStatus",
                1.0f);
    }

    public void destroy() {
        stopLocating();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Clearing the listener means a dispatch already queued on the UI thread finds null and
        // delivers nothing.
        listener = null;
    }

    /**
     * Sets the engine flag first and then starts or stops the provider; enabling twice does not
     * restart it, because startLocating checks started.
     */
    public void setLocationEnabled(boolean enabled) {
        this.enabled = enabled;
        engine.setLocationEnabled(enabled);
        if (enabled) {
            startLocating();
        } else {
            stopLocating();
        }
    }

    public void applyLocationStyle(MyLocationStyle locationStyle) {
        if (null == locationStyle) {
            return;
        }

        this.locationStyle = locationStyle;
        locationType = locationStyle.getMyLocationType();
        engine.setLocationVisible(locationStyle.isMyLocationShowing());
        // A frame animation, when present, drives the icon itself, so the static icon is set only
        // when applyIconAnimation returns false.
        if (!applyIconAnimation(locationStyle)) {
            engine.setLocationIcon(locationStyle.getMyLocationIcon());
        }
        engine.setLocationIconAnchor(locationStyle.getAnchorU(), locationStyle.getAnchorV());
        engine.setLocationZIndex(locationStyle.getZIndex());

        engine.setLocationType(locationStyle.getMyLocationType());
        engine.setLocationIconIgnorePlacement(locationStyle.isIconIgnorePlacement());

        engine.setLocationAccuracyVisible(locationStyle.isCircleShow());
        engine.setLocationAccuracyFillColor(locationStyle.getRadiusFillColor());
        engine.setLocationAccuracyBorderColor(locationStyle.getStrokeColor());
        engine.setLocationAccuracyBorderWidth(locationStyle.getStrokeWidth());
        engine.setLocationAccuracyRadiusCeiling(locationStyle.getRadiusCeiling());

        // Changing the style keeps the provider running while locating is enabled, in every type.
        if (isEnabled()) {
            startLocating();
        } else {
            stopLocating();
        }
    }

    @Override
    public void onLocationChanged(MapLocation mapLocation) {
        if (null == mapLocation) {
            return;
        }

        this.mapLocation = mapLocation;
        LatLng latLng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
        engine.setLocationLatLng(latLng);
        engine.setLocationAccuracyRadius(mapLocation.getAccuracy());
        // Example: with locationType 4, 5 or 6 the bearing is skipped and the heading is left to
        // onCompassChanged calls from the sensor side; any other type, such as 1, sets the heading
        // from the location bearing.
        if (!isFollowMode(locationType)) {
            onCompassChanged(mapLocation.getBearing());
        }
        checkLatLng(latLng);
        // The listener is read when this task runs on the UI thread, not now, and a
        // LocationListener2 receives the mapLocation field as it is at that moment, which may
        // already hold a newer update.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    if (listener instanceof LocationSource.LocationListener2) {
                        ((LocationSource.LocationListener2) listener).onLocationChanged(UserLocation.this.mapLocation);
                    } else {
                        // Legacy listeners receive systemLocation, which only the Location
                        // overload sets; after updates that arrive as MapLocation it holds the
                        // last Location received, or null.
                        listener.onLocationChanged(systemLocation);
                    }
                }
            }
        });
    }

    public final void startLocating() {
        // Starts only when enabled and not already running, so repeated calls never start the
        // provider twice.
        if (isEnabled() && !started) {
            locationProvider.start();
            started = true;
        }
    }

    /**
     * Returns true when the style carries a FrameAnimation with non-null frames. Any earlier
     * animator is cancelled first in both branches, so at most one animator drives the icon.
     */
    public final boolean applyIconAnimation(MyLocationStyle locationStyle) {
        Animation2 animation = locationStyle.getAnimation();
        if (!(animation instanceof FrameAnimation) || ((FrameAnimation) animation).getFrames() == null) {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            return false;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The adapter exposes only setIcon, which forwards each frame to the engine; getIcon
        // returns null.
        animator = AnimatorFactory.createAnimator(new IPictorial() {
            @Override
            public BitmapDescriptor getIcon() {
                return null;
            }

            @Override
            public void setIcon(BitmapDescriptor icon) {
                engine.setLocationIcon(icon);
            }
        }, animation);
        if (animator != null) {
            animator.start();
        }
        return true;
    }

    /**
     * Does nothing unless started, so destroy, pause, disabling and style changes can each call it
     * in any order.
     */
    public final void stopLocating() {
        if (started) {
            locationProvider.stop();
            started = false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (null != location) {
            this.systemLocation = location;
            onLocationChanged(toMapLocation(this.systemLocation));
        }
    }

    public void setListener(LocationSource.LegacyLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a live view rather than a copy: each getter reads the wrapped Location when it is
     * called, so later changes to that object show through.
     */
    public static MapLocation toMapLocation(final Location location) {
        if (null == location) {
            return null;
        }
        return new MapLocation() {
            @Override
            public double getLatitude() {
                return location.getLatitude();
            }

            @Override
            public double getLongitude() {
                return location.getLongitude();
            }

            @Override
            public float getAccuracy() {
                return location.getAccuracy();
            }

            @Override
            public float getBearing() {
                return location.getBearing();
            }

            @Override
            public float getSpeed() {
                return location.getSpeed();
            }

            @Override
            public double getAltitude() {
                return location.getAltitude();
            }
        };
    }

    // In these location types the heading comes from the compass instead of the location bearing.
    public final boolean isFollowMode(int locationType) {
        return locationType == 4
                || locationType == 5
                || locationType == 6;
    }

    public Location getSystemLocation() {
        return systemLocation;
    }

    public MapLocation getMapLocation() {
        return mapLocation;
    }

    /**
     * Null until applyLocationStyle receives a non-null style.
     */
    public MyLocationStyle getLocationStyle() {
        return locationStyle;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Resume runs the same checks as startLocating, so it starts nothing while disabled.
     */
    public void resume() {
        startLocating();
    }

    /**
     * Stops the provider but leaves enabled set, so a later resume starts it again.
     */
    public void pause() {
        stopLocating();
    }

    @Override
    public void onCompassAccuracyChange(int accuracy) {
    }

    /**
     * Called both from the sensor side and from onLocationChanged with the location bearing, so
     * whichever call comes last sets the heading.
     */
    @Override
    public void onCompassChanged(float direction) {
        engine.setUserHeading(direction);
    }
}
