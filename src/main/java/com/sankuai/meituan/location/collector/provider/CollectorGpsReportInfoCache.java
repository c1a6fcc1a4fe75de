/*
 * Gathers GPS details into one shared CollectorGpsInfo record from three inputs: satellite counts,
 * NMEA sentences and location fixes. dealGpsSatellites and dealGpsNmea overwrite a field only when
 * the new value is positive, so earlier readings survive empty or unparsable input.
 * recordLocationInfo copies its fix fields unconditionally and keeps the last location. No call
 * order is required; each method fills its own fields, except that both NMEA sentence types can
 * write hdop.
 */
package com.sankuai.meituan.location.collector.provider;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.location.collector.LocationCollector;
import com.sankuai.meituan.location.collector.utils.Utils;

public class CollectorGpsReportInfoCache {

    static {
        // registers this class by its id
        PaladinFacade.recordId(8906507674290510860L);
    }

    public final String TAG = "CollectorGpsReportInfoCache ";

    /**
     * Last non-null location given to recordLocationInfo; it is stored even when collectorGpsInfo
     * is null.
     */
    public MtLocation currentLocation;

    /**
     * Public and reassignable, which is why every method checks it for null before writing.
     */
    public CollectorGpsInfo collectorGpsInfo = new CollectorGpsInfo();

    public void dealGpsSatellites(GpsInfo gpsSatellites) {
        if (gpsSatellites == null) {
            LogUtils.log(TAG + "dealGpsSatellites gpsSatellites null");
            return;
        }
        if (collectorGpsInfo == null) {
            LogUtils.log(TAG + "dealGpsSatellites collectorGpsInfo null");
            return;
        }
        // Zero or negative counts are skipped, so an empty satellite report keeps the last known
        // counts.
        if (gpsSatellites.view > 0) {
            collectorGpsInfo.satenum = gpsSatellites.view;
        }
        if (gpsSatellites.available > 0) {
            collectorGpsInfo.usedinfixnum = gpsSatellites.available;
        }
        LogUtils.log(TAG + "collectorGpsInfo.satenum " + collectorGpsInfo.satenum + " collectorGpsInfo.usedinfixnum " + collectorGpsInfo.usedinfixnum
                + " gpsSatellites.view " + gpsSatellites.view + " gpsSatellites.available " + gpsSatellites.available);
    }

    public void dealGpsNmea(GpsInfo nema) {
        if (collectorGpsInfo == null) {
            LogUtils.log(TAG + "dealGpsSatellites dealGpsNmea null");
            return;
        }
        if (nema == null) {
            LogUtils.log(TAG + "dealGpsNmea nema null");
            return;
        }
        if (TextUtils.isEmpty(nema.nmea)) {
            LogUtils.log(TAG + "dealGpsNmea nema.nmea null");
            return;
        }
        // The -1 values mark "not parsed"; only results above zero are copied into the record
        // below.
        double hdopTmp = -1.0f;
        double pdopTmp = -1.0f;
        double vdopTmp = -1.0f;
        int gpsstatusTmp = -1;
        String tmp[];
        try {
            // The sentence is split on commas. In GGA, field 6 is the fix quality and field 8 is
            // HDOP, e.g. "$GPGGA,t,lat,N,lon,E,1,08,0.9,..." gives gpsstatus 1 and hdop 0.9.
            if (nema.nmea.contains("GGA")) {
                tmp = nema.nmea.split(",");

                if (tmp.length < 9) {
                    LogUtils.log(TAG + "dealGpsNmea $GPGGA have not HDOP");
                    return;
                }
                LogUtils.log(TAG + "tmp[8] " + tmp[8] + " tmp[6] " + tmp[6]);
                hdopTmp = computeDOPValue(tmp[8]);
                gpsstatusTmp = Integer.parseInt(tmp[6]);
            }
            // In GSA, fields 15, 16 and 17 are PDOP, HDOP and VDOP, and the last may carry a "*hh"
            // checksum that computeDOPValue strips. Because GSA is checked after GGA, its HDOP
            // replaces the GGA one.
            if (nema.nmea.contains("GSA")) {
                tmp = nema.nmea.split(",");
                if (tmp.length < 17) {
                    LogUtils.log(TAG + "dealGpsNmea $GPGGA have not HDOP");
                    return;
                }
                LogUtils.log(TAG + "tmp[15] " + tmp[15] + " tmp[16] " + tmp[16] + " tmp[17] " + tmp[17]);
                hdopTmp = computeDOPValue(tmp[16]);
                vdopTmp = computeDOPValue(tmp[17]);
                pdopTmp = computeDOPValue(tmp[15]);
            }

        } catch (Throwable e) {
        }
        if (hdopTmp > 0) {
            collectorGpsInfo.hdop = hdopTmp;
        }
        if (pdopTmp > 0) {
            collectorGpsInfo.pdop = pdopTmp;
        }
        if (vdopTmp > 0) {
            collectorGpsInfo.vdop = vdopTmp;
        }
        if (gpsstatusTmp > 0) {
            collectorGpsInfo.gpsstatus = gpsstatusTmp;
        }
        LogUtils.log(TAG + "dealGpsNmea collectorGpsInfo.hdop " + collectorGpsInfo.hdop + " collectorGpsInfo.pdop " + collectorGpsInfo.pdop + " collectorGpsInfo.vdop " + collectorGpsInfo.vdop + " collectorGpsInfo.gpsstatus " + collectorGpsInfo.gpsstatus);

    }

    /**
     * Clamps to DOP_MIN..DOP_MAX, e.g. 120 becomes 99.9 and 0.3 becomes 0.5, so every parsed value
     * is positive.
     */
    private  double adjustDOPValue(double value) {
        if (value > DOP_MAX) return DOP_MAX;

        if (value < DOP_MIN) return DOP_MIN;

        return value;
    }

    /**
     * Returns 0 for null or blank input, which the caller treats as "no value".
     */
    private  double computeDOPValue(String dopStr) {
        if (!TextUtils.isEmpty(dopStr)) {
            dopStr = dopStr.trim();
            if (TextUtils.isEmpty(dopStr)) {
                LogUtils.log("str after trim is empty");
                return 0;
            }

            // a value with a "*hh" checksum suffix keeps only the part before the '*'
            String[] strs = dopStr.split("\\*");
            // For example, "1.2*3A" gives 1.2, and "*3A" gives 0, which the caller does not
            // store. If the value part fails to parse, 0 is returned.
            if (strs.length > 1) {
                double value = 0;
                try {
                    if (strs[0].length() != 0) {
                        value = adjustDOPValue(Double.parseDouble(strs[0]));
                    }
                } catch (Throwable e) {
                }

                return value;
            } else {
                // Without a '*', a parse failure is thrown to dealGpsNmea's catch instead of
                // yielding 0.
                return adjustDOPValue(Double.parseDouble(dopStr));
            }
        }

        return 0;
    }

    /**
     * Maps the locationType extra to a code: "nlp" is 1, "gms" is 2, and anything else, including
     * the "gps" default, is 0.
     */
    private int getType(String locationType) {
        if ("nlp".equals(locationType)) {
            return 1;
        } else if ("gms".equals(locationType)) {
            return 2;
        } else {
            return 0;
        }
    }

    public void recordLocationInfo(MtLocation location) {
        if (location == null) {
            LogUtils.log(TAG + "recordLocationInfo location null");
            return;
        }
        this.currentLocation = location;
        if (collectorGpsInfo == null) {
            LogUtils.log(TAG + "recordLocationInfo collectorGpsInfo null");
            return;
        }
        collectorGpsInfo.accu = currentLocation.getAccuracy();
        collectorGpsInfo.altitude = currentLocation.getAltitude();
        collectorGpsInfo.bearing = currentLocation.getBearing();
        collectorGpsInfo.speed = currentLocation.getSpeed();
        collectorGpsInfo.gpstime = currentLocation.getTime();
        collectorGpsInfo.gpslat = currentLocation.getLatitude();
        collectorGpsInfo.gpslon = currentLocation.getLongitude();
        collectorGpsInfo.ismock = Utils.isMockGps(LocationCollector.getMyContext(), currentLocation) ? true : false;
        // Elapsed time since boot at the moment of recording, not the fix's own time.
        collectorGpsInfo.devicestartedtime = SystemClock.elapsedRealtime();
        // Missing extras fall back to 0 for gpsGotTime and to "gps", so type becomes 0.
        collectorGpsInfo.gpsGotTime = currentLocation.getExtras().getLong("gpsGotTime", 0L);
        collectorGpsInfo.type = getType(currentLocation.getExtras().getString("locationType", "gps"));
    }


    /**
     * Bounds used by adjustDOPValue.
     */
    public static final double DOP_MIN = 0.5;
    public static final double DOP_MAX = 99.9;
}
