/*
 * Holds a floor number and an altitude and carries them across Android Parcels: writeToParcel
 * writes the int floor and then the double altitude, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The Parcel constructor, setAltitude and
 * writeToParcel first ask PatchProxy whether a replacement is registered on changeQuickRedirect.
 * If one is, they hand their arguments to it and skip their own body.
 */
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTFloorInfo implements Parcelable {
    /**
     * Stays null unless it is assigned elsewhere; each PatchProxy check in this class passes it
     * along with that method's own fixed number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Creator<MTFloorInfo> CREATOR = new Creator<MTFloorInfo>() {
        @Override
        public MTFloorInfo createFromParcel(Parcel source) {
            return new MTFloorInfo(source);
        }

        @Override
        public MTFloorInfo[] newArray(int size) {
            return new MTFloorInfo[size];
        }
    };

    public int floor;
    public double altitude;

    public MTFloorInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so changing either side alone would
     * misread the Parcel.
     */
    public MTFloorInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, MTFloorInfo.changeQuickRedirect, 7938518)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, MTFloorInfo.changeQuickRedirect, 7938518);
            return;
        }
        this.floor = in.readInt();
        this.altitude = in.readDouble();
    }

    public int getFloor() {
        return this.floor;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setAltitude(double altitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(altitude)}, this, MTFloorInfo.changeQuickRedirect, 15554199)) {
            PatchProxy.accessDispatch(new Object[]{new Double(altitude)}, this, MTFloorInfo.changeQuickRedirect, 15554199);
            return;
        }
        this.altitude = altitude;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, MTFloorInfo.changeQuickRedirect, 15612616)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, MTFloorInfo.changeQuickRedirect, 15612616);
            return;
        }
        dest.writeInt(this.floor);
        dest.writeDouble(this.altitude);
    }

}
