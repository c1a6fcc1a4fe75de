/*
 * Feeds location fixes and compass headings to a LegacyLocationListener. start() gets the
 * privacy-checked location manager, pushes the last known fix at once (GPS first, then network)
 * and subscribes to each enabled provider on the main looper; if the listener is also a
 * SensorListener, it registers the accelerometer and magnetometer. stop() unregisters both. The
 * started flag makes repeated start or stop calls no-ops, and both methods are synchronized.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.LocationManagerProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

/**
 * The map's own position source for its user-location layer: system GPS and network fixes
 * (through the privacy-checked location manager, with the style's bid as token) and the compass
 * heading, while started.
 */
public class LocationProvider implements android.location.LocationListener, SensorEventListener {
    /**
     * Minimum interval for requestLocationUpdates; the distance is 0, so any movement can be
     * reported once per second.
     */
    public static final long MIN_TIME_MS = 1000L;

    private final Context context;
    private final String token;
    private final LocationSource.LegacyLocationListener listener;
    private LocationManagerProxy locationManager;
    private SensorManager sensorManager;
    /**
     * gravity and geomagnetic hold the latest reading of each sensor, copied so that later events
     * cannot overwrite the kept values.
     */
    private float[] gravity;
    private float[] geomagnetic;
    private boolean started;

    public LocationProvider(Context context, String token, LocationSource.LegacyLocationListener listener) {
        this.context = context;
        this.token = token;
        this.listener = listener;
    }

    public synchronized void start() {
        // A second start does nothing; a null context never starts and leaves started false.
        if (started || context == null) {
            return;
        }
        started = true;
        locationManager = Privacy.createLocationManager(context, token);
        if (locationManager != null) {
            // GPS is preferred, and the network fix is used only when GPS has none; it is
            // delivered synchronously before any live update.
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                onLocationChanged(last);
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Disabled providers are skipped and never subscribed later, because
                // onProviderEnabled does nothing.
                if (locationManager.isProviderEnabled(provider)) {
                    // The main looper makes fix callbacks arrive on the main thread whatever
                    // thread called start.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0f, this, Looper.getMainLooper());
                }
            }
        }
        // Sensors are registered only for a SensorListener, which the cast in onSensorChanged
        // relies on; both sensors must exist, or no heading is ever produced.
        if (listener instanceof SensorListener) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                Sensor mag = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                if (acc != null && mag != null) {
                    sensorManager.registerListener(this, acc, SensorManager.SENSOR_DELAY_UI);
                    sensorManager.registerListener(this, mag, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        // The stored sensor readings are not cleared, so after a restart the first new event may
        // pair with an old reading.
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are dropped; this also forwards the last known fix pushed from start.
        if (location != null && listener != null) {
            listener.onLocationChanged(location);
        }
    }

    /**
     * Status and provider on/off callbacks are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null) {
            return;
        }
        // Each event updates only its own sensor's reading; other sensor types change nothing.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        // No heading is sent until both sensors have reported at least once.
        if (gravity == null || geomagnetic == null) {
            return;
        }
        float[] r = new float[9];
        // getRotationMatrix returns false when the readings are unusable (for example in free
        // fall), and that event is skipped.
        if (SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(r, orientation);
            // orientation[0] is the azimuth in radians, from -π to π; in degrees that is -180 to
            // 180, which is shifted into 0 to 360, so -90 becomes 270.
            float degrees = (float) Math.toDegrees(orientation[0]);
            ((SensorListener) listener).onCompassChanged(degrees < 0 ? degrees + 360f : degrees);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only the magnetometer's accuracy is forwarded, as the compass accuracy; accelerometer
        // accuracy changes are dropped.
        if (listener instanceof SensorListener && sensor != null && sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            ((SensorListener) listener).onCompassAccuracyChange(accuracy);
        }
    }
}
