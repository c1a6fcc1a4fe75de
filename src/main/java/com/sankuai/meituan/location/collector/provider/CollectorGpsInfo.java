/*
 * Public-field record of one satellite fix, filled either field by field after the empty
 * constructor or from an MtLocation. The MtLocation constructor copies accuracy, altitude, bearing
 * and speed only when the location reports having them, and always copies time, latitude and
 * longitude. Type, satellite counts, dilution values and status are left at their defaults by that
 * constructor.
 */
package com.sankuai.meituan.location.collector.provider;

import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.location.collector.LocationCollector;
import com.sankuai.meituan.location.collector.utils.Utils;

public class CollectorGpsInfo {
    public int type;
    public float accu;
    public double altitude;
    public float bearing;
    public float speed;
    public long devicestartedtime;
    public long gpstime;
    public double gpslat;
    public double gpslon;
    public long gpsage;
    public int satenum;
    public int usedinfixnum;
    public double pdop;
    public double hdop;
    public double vdop;
    public boolean ismock;
    public int gpsstatus;
    public long gpsGotTime = 0;

    static {
        PaladinFacade.recordId(-544371704039918844L);
    }

    public CollectorGpsInfo() {

    }

    public CollectorGpsInfo(MtLocation location) {

        if (location.hasAccuracy()) {
            this.accu = location.getAccuracy();
        }
        if (location.hasAltitude()) {
            this.altitude = location.getAltitude();
        }
        if (location.hasBearing()) {
            this.bearing = location.getBearing();
        }
        if (location.hasSpeed()) {
            this.speed = location.getSpeed();
        }
        this.gpstime = location.getTime();
        this.gpslat = location.getLatitude();
        this.gpslon = location.getLongitude();
        this.ismock = Utils.isMockGps(LocationCollector.getMyContext(), location);

        // Time since boot at the moment this object is built, not when the fix was taken;
        // gpsGotTime comes from the location's extras and is 0 when that key is absent.
        this.devicestartedtime = SystemClock.elapsedRealtime();
        this.gpsGotTime = location.getExtras().getLong("gpsGotTime", 0L);
    }
}
