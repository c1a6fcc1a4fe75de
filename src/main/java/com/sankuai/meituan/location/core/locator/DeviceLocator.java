/*
 * Collects the chosen platform locators, registers itself as their listener and hands every fix
 * they report to native code. It can also fill an InnerMTLocation from the system's last known fix
 * and report the copied values. The constructor picks locators from integer type codes, and
 * startLocator and stopLocator drive them together with the motion-state appender. The static
 * native getters supply the update interval and distance that NLPLocator uses when it registers.
 */
package com.sankuai.meituan.location.core.locator;

import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.LocationManagerProxy;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.algorithm.MotionStateAppender;
import com.sankuai.meituan.location.core.controller.RunningLoaderController;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.NativeChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceLocator implements LocationListener {

    /**
     * Filled only by the constructor through addLocator, in the order of the type codes passed in.
     */
    public ArrayList<Locator> locators;
    /**
     * Shared by all instances and created lazily on the first getLastKnownLocation call. If
     * creation throws or returns null it stays null, and the next call tries again.
     */
    public static LocationManagerProxy locationManager;

    public DeviceLocator(int[] locatorTypes) {
        locators = new ArrayList<>();
        locators.clear();

        // A null array leaves the list empty, so start and stop then do nothing and isRunning
        // returns false.
        if (locatorTypes == null) {
            return;
        }

        locators.clear();

        for (int type : locatorTypes) {
            // Code 0 maps to the system locator, 1 to the network (NLP) locator and 2 to the GMS
            // locator; any other code is skipped. Each getInstance returns a shared object, so {1,
            // 1} adds the NLP locator twice and start and stop are each called on it twice.
            switch (type) {
                case 0:
                    addLocator(SystemLocator.getInstance());
                    break;
                case 2:
                    addLocator(GmsLocator.getInstance());
                    break;
                case 1:
                    addLocator(NLPLocator.getInstance());
                    break;
                default:
                    break;
            }
        }

    }

    private void addLocator(Locator locator) {
        if (locator == null) {
            return;
        }

        locator.setListener(this);
        locators.add(locator);
    }

    /**
     * Fills innerMTLocation from the system's last known fix for the provider it already carries:
     * "mars" reads the GPS provider and the network provider name reads the network provider. Any
     * other provider, a missing manager or a thrown lookup leaves location null, so nothing is
     * copied or reported and the status stays SUCCESS.
     */
    private static void getLastKnownLocation(InnerMTLocation innerMTLocation) {
        MTLocation.LocationStatus code = MTLocation.LocationStatus.SUCCESS;
        Location location = null;
        try {
            if (locationManager == null) {
                locationManager = Privacy.createLocationManager(ContextProvider.getContext(), "pt-c140c5921e4d3392");
            }
            if (locationManager != null) {
                if ("mars".equals(innerMTLocation.getProvider())) {
                    location = locationManager.getLastLocation(LocationManager.GPS_PROVIDER);
                }
                if (LocationManager.NETWORK_PROVIDER.equals(innerMTLocation.getProvider())) {
                    location = locationManager.getLastLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (Throwable e) {
            LocateLog.d(e.getLocalizedMessage());
            LocateLog.reportException("DeviceLocator", e);
        }
        // Each field is copied in its own try, so one failure doesn't stop the rest. Accuracy,
        // time, speed and altitude fall back to 0 or the current time, while latitude and
        // longitude get no fallback value.
        if (null != location) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("logType", "sysLastLoc");
            // the last field that failed to copy is reported as the error type
            String errorType = "none";
            try {
                innerMTLocation.setLatitude(location.getLatitude());
            } catch (Throwable e) {
                code = MTLocation.LocationStatus.EXCEPTION;
                errorType = "lat_e";
                paramsMap.put("lat_e", e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }
            try {
                innerMTLocation.setLongitude(location.getLongitude());
            } catch (Throwable e) {
                code = MTLocation.LocationStatus.EXCEPTION;
                errorType = "lng_e";
                paramsMap.put("lng_e", e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }
            try {
                innerMTLocation.setAccuracy(location.getAccuracy());
            } catch (Throwable e) {
                innerMTLocation.setAccuracy(0);
                code = MTLocation.LocationStatus.EXCEPTION;
                errorType = "acc_e";
                paramsMap.put("acc_e", e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }
            try {
                innerMTLocation.setTimestamp(location.getTime());
            } catch (Throwable e) {
                innerMTLocation.setTimestamp(System.currentTimeMillis());
                code = MTLocation.LocationStatus.EXCEPTION;
                errorType = "ts_e";
                paramsMap.put("ts_e", e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }
            try {
                innerMTLocation.setSpeed(location.getSpeed());
            } catch (Throwable e) {
                innerMTLocation.setSpeed(0);
                code = MTLocation.LocationStatus.EXCEPTION;
                errorType = "speed_e";
                paramsMap.put("speed_e", e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }
            try {
                innerMTLocation.setAltitude(location.getAltitude());
            } catch (Throwable e) {
                innerMTLocation.setAltitude(0.0d);
                code = MTLocation.LocationStatus.EXCEPTION;
                errorType = "alt_e";
                paramsMap.put("alt_e", e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }

            // The snapshot records the values as they stand after fallbacks, so a failed speed
            // shows as 0.0 rather than being absent.
            paramsMap.put("errorType", errorType);
            paramsMap.put("locType", innerMTLocation.getProvider());
            paramsMap.put("lat", String.valueOf(innerMTLocation.getLatitude()));
            paramsMap.put("lng", String.valueOf(innerMTLocation.getLongitude()));
            paramsMap.put("ts", String.valueOf(innerMTLocation.getTimestamp()));
            paramsMap.put("speed", String.valueOf(innerMTLocation.getSpeed()));
            paramsMap.put("acc", String.valueOf(innerMTLocation.getAccuracy()));
            paramsMap.put("alt", String.valueOf(innerMTLocation.getAltitude()));
            MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot", paramsMap);
        }
        // Runs even when no fix was found, so the caller always gets a status: SUCCESS unless a
        // field copy threw.
        innerMTLocation.setStatusCode(code);
    }

    /**
     * Only the first locator with a matching type decides the answer; an unknown type gives false.
     */
    private boolean isRunning(int type) {
        for (Locator locator : locators) {
            if (locator.getType() == type) {
                return locator.isRunning();
            }
        }

        return false;
    }

    private void startLocator() {

        // The motion-state appender starts only when RunningLoaderController enables it, and it
        // starts before any locator; stopLocator stops it unconditionally.
        if (RunningLoaderController.isOpenMotionState()) {
            MotionStateAppender.getInstance().start();
        }
        for (Locator locator : locators) {
            locator.start();
        }
    }

    private void stopLocator() {
        MotionStateAppender.getInstance().stop();
        for (Locator locator : locators) {
            locator.stop();
        }
    }

    /**
     * Called by each locator on a fix. It drops the fix when NativeChecker.check fails and
     * otherwise passes every field unchanged to native code.
     */
    @Override
    public void onLocationChanged(double latitude, double longitude, double altitude, double accuracy, double speed, long timestamp,
                                  double bearing, String provider) {
        if (!NativeChecker.check("DeviceLocator#onLocationChanged")) return;
        nativeOnLocationChanged(latitude, longitude, altitude, accuracy, speed, timestamp, bearing, provider);
    }

    private static native void nativeOnLocationChanged(double latitude, double longitude, double altitude, double accuracy, double speed, long timestamp,
                                                       double bearing, String provider);

    /**
     * Unlike isRunning, the typed start and stop variants act on every locator of the given type,
     * not only the first.
     */
    private void stopLocator(int type) {
        for (Locator locator : locators) {
            if (locator.getType() == type) {
                locator.stop();
            }
        }
    }

    private void startLocator(int type) {
        for (Locator locator : locators) {
            if (locator.getType() == type) {
                locator.start();
            }
        }
    }

    /**
     * These native getters supply the minimum time and distance for network and GPS updates;
     * NLPLocator passes the network pair to requestLocationUpdates.
     */
    public static native long nativeGetMinNlpTime();

    public static native float nativeGetMinNlpDistance();

    public static native long nativeGetMinGPSTime();

    public static native float nativeGetMinGPSDistance();

    public static native boolean nativeIsUseSystemNlp();
}
