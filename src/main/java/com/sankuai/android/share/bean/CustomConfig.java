/*
 * Parcelable holder for an id and a string-to-string parameter map, rebuilt from a parcel by
 * CREATOR through the Parcel constructor.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.HashMap;

@Keep
public class CustomConfig implements Parcelable {

    public static final Creator<CustomConfig> CREATOR = new Creator<CustomConfig>() {
        @Override
        public CustomConfig createFromParcel(Parcel source) {
            return new CustomConfig(source);
        }

        @Override
        public CustomConfig[] newArray(int size) {
            return new CustomConfig[size];
        }
    };

    public String id;
    public HashMap<String, String> params;

    /**
     * Starts with an empty map so params is not null on a freshly built instance.
     */
    public CustomConfig() {
        params = new HashMap<>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id before params; the Parcel constructor reads them in the same order, so both
        // must change together.
        dest.writeString(this.id);
        dest.writeMap(this.params);
    }

    public CustomConfig(Parcel in) {
        this.params = new HashMap<>();
        this.id = in.readString();
        // Replaces the empty map set above with the one read from the parcel.
        this.params = in.readHashMap(HashMap.class.getClassLoader());
    }
}
