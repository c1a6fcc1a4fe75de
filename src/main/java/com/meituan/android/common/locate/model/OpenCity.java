/*
 * Describes one city record with two sets of ids, names and pinyin, plus district and front-area
 * data, and moves it across Android Parcels. writeToParcel writes thirteen fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in the same order,
 * so both lists must change together. The field constructor fills eleven fields and leaves mtLevel
 * and dpDistrictIdStr as empty strings until their setters run. The two constructors, toString and
 * writeToParcel first let PatchProxy take the call when a replacement is registered on
 * changeQuickRedirect.
 */
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OpenCity implements Parcelable {
    /**
     * Shared by every instance and null unless it is set elsewhere; it is passed to each
     * PatchProxy check together with that method's fixed number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Creator<OpenCity> CREATOR = new Creator<OpenCity>() {
        @Override
        public OpenCity createFromParcel(Parcel source) {
            return new OpenCity(source);
        }

        @Override
        public OpenCity[] newArray(int size) {
            return new OpenCity[size];
        }
    };
    /**
     * Not among the field constructor's parameters, so it starts there as an empty string and
     * changes only through setMtLevel or a Parcel read.
     */
    public String mtLevel;
    /**
     * Like mtLevel, it is set only by setDpDistrictIdStr or from a Parcel; it has no getter, so
     * within this class only toString and writeToParcel read it.
     */
    public String dpDistrictIdStr;
    public long mtId;
    public long dpId;
    public int originCityId;
    public String name;
    public int frontAreaId;
    public String frontAreaName;
    public String pinyin;
    public int districtId;
    public String dpName;
    public String dpPinyin;
    public int dpDistrictId;

    public OpenCity(long mtId, long dpId, int originCityId, String name, int frontAreaId,
                    String frontAreaName, String pinyin, int districtId, String dpName,
                    String dpPinyin, int dpDistrictId) {
        // When PatchProxy.isSupport returns true, the arguments are boxed and dispatched, and the
        // return skips every assignment below. The fields then keep their Java defaults of zero or
        // null unless the dispatched code sets them.
        if (PatchProxy.isSupport(new Object[]{new Long(mtId), new Long(dpId), new Integer(originCityId), name, new Integer(frontAreaId), frontAreaName, pinyin, new Integer(districtId), dpName, dpPinyin, new Integer(dpDistrictId)}, this, OpenCity.changeQuickRedirect, 5477610)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mtId), new Long(dpId), new Integer(originCityId), name, new Integer(frontAreaId), frontAreaName, pinyin, new Integer(districtId), dpName, dpPinyin, new Integer(dpDistrictId)}, this, OpenCity.changeQuickRedirect, 5477610);
            return;
        }
        this.mtLevel = "";
        this.dpDistrictIdStr = "";
        this.mtId = mtId;
        this.dpId = dpId;
        this.originCityId = originCityId;
        this.name = name;
        this.frontAreaId = frontAreaId;
        this.frontAreaName = frontAreaName;
        this.pinyin = pinyin;
        this.districtId = districtId;
        this.dpName = dpName;
        this.dpPinyin = dpPinyin;
        this.dpDistrictId = dpDistrictId;
    }

    public OpenCity(Parcel source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, OpenCity.changeQuickRedirect, 13574425)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, OpenCity.changeQuickRedirect, 13574425);
            return;
        }
        this.mtId = -1L;
        this.dpId = -1L;
        this.originCityId = -1;
        this.frontAreaId = -1;
        this.districtId = -1;
        this.dpDistrictId = -1;
        this.mtLevel = "";
        this.dpDistrictIdStr = "";
        // The read order matches writeToParcel exactly: the eleven constructor fields come first,
        // then mtLevel and dpDistrictIdStr last. A record written without those two trailing
        // strings would not decode correctly here.
        this.mtId = source.readLong();
        this.dpId = source.readLong();
        this.originCityId = source.readInt();
        this.name = source.readString();
        this.frontAreaId = source.readInt();
        this.frontAreaName = source.readString();
        this.pinyin = source.readString();
        this.districtId = source.readInt();
        this.dpName = source.readString();
        this.dpPinyin = source.readString();
        this.dpDistrictId = source.readInt();
        this.mtLevel = source.readString();
        this.dpDistrictIdStr = source.readString();
    }

    public int getDistrictId() {
        return this.districtId;
    }

    public int getDpDistrictId() {
        return this.dpDistrictId;
    }

    public long getDpId() {
        return this.dpId;
    }

    public String getDpName() {
        return this.dpName;
    }

    public int describeContents() {
        return 0;
    }

    public String getDpPinyin() {
        return this.dpPinyin;
    }

    public int getFrontAreaId() {
        return this.frontAreaId;
    }

    public String getFrontAreaName() {
        return this.frontAreaName;
    }

    public long getMtId() {
        return this.mtId;
    }

    public String getMtLevel() {
        return this.mtLevel;
    }

    public void setDpDistrictIdStr(String dpDistrictIdStr) {
        this.dpDistrictIdStr = dpDistrictIdStr;
    }

    public void setMtLevel(String mtLevel) {
        this.mtLevel = mtLevel;
    }

    public String getName() {
        return this.name;
    }

    public int getOriginCityId() {
        return this.originCityId;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public String toString() {
        // A dispatched result replaces the built string outright.
        if (PatchProxy.isSupport(new Object[0], (Object)this, OpenCity.changeQuickRedirect, 3574824)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object)this, OpenCity.changeQuickRedirect, 3574824);
        }
        // String fields are wrapped in single quotes and numeric ones are not; a null name prints
        // as name='null' through ordinary string concatenation.
        return "OpenCity{mtId=" + this.mtId + ", dpId=" + this.dpId + ", originCityId=" + this.originCityId + ", name=\'" + this.name + '\'' + ", frontAreaId=" + this.frontAreaId + ", frontAreaName=\'" + this.frontAreaName + '\'' + ", pinyin=\'" + this.pinyin + '\'' + ", districtId=" + this.districtId + ", dpName=\'" + this.dpName + '\'' + ", dpPinyin=\'" + this.dpPinyin + '\'' + ", dpDistrictId=" + this.dpDistrictId + ", mtLevel=\'" + this.mtLevel + '\'' + ", dpDistrictIdStr=\'" + this.dpDistrictIdStr + '\'' + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, OpenCity.changeQuickRedirect, 2662883)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, OpenCity.changeQuickRedirect, 2662883);
            return;
        }
        // Parcel.writeString accepts null, so null string fields survive the round trip and come
        // back as null through readString.
        dest.writeLong(this.mtId);
        dest.writeLong(this.dpId);
        dest.writeInt(this.originCityId);
        dest.writeString(this.name);
        dest.writeInt(this.frontAreaId);
        dest.writeString(this.frontAreaName);
        dest.writeString(this.pinyin);
        dest.writeInt(this.districtId);
        dest.writeString(this.dpName);
        dest.writeString(this.dpPinyin);
        dest.writeInt(this.dpDistrictId);
        // These two strings go last, after dpDistrictId, matching the constructor's final two
        // reads.
        dest.writeString(this.mtLevel);
        dest.writeString(this.dpDistrictIdStr);
    }
}
