/*
 * Event is a Parcelable message made of a name, a raw data string and a category. Only these three
 * strings are written to a parcel and compared for equality. getDataJson parses dataString on its
 * first call and caches the JSONObject in a volatile field. Later calls return that same object,
 * even if dataString has changed since.
 */
package com.meituan.msc.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;

import org.json.JSONException;
import org.json.JSONObject;

public final class Event implements Parcelable {

    static {
        PaladinFacade.recordId(368638451731718807L);
    }

    @NonNull
    public JSONObject getDataJson() {
        // Double-checked locking: the first null check skips the lock once the cache is set, and
        // the second check inside the lock stops two threads from both parsing the string.
        if (dataJson == null) {
            synchronized (this) {
                if (dataJson == null) {
                    if (dataString != null) {
                        try {
                            dataJson = new JSONObject(dataString);
                        } catch (JSONException e) {
                            // A malformed string is cached as an empty object, so the method never
                            // returns null and never parses the same bad string again.
                            dataJson = new JSONObject();
                        }
                    } else {
                        dataJson = new JSONObject();
                    }
                }
            }
        }
        return this.dataJson;
    }

    /**
     * The field must be volatile for the double-checked locking above, so that a thread never sees
     * a half-built JSONObject. It is public, though, so code that assigns to it directly bypasses
     * the lazy parse.
     */
    public volatile JSONObject dataJson;

    public String name;
    public String dataString;
    public String category;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        // The cached JSON is left out of equals and hashCode, so two events with the same three
        // strings are equal whether or not either one has parsed its data.
        if (name != null ? !name.equals(event.name) : event.name != null) return false;
        if (dataString != null ? !dataString.equals(event.dataString) : event.dataString != null) return false;
        return category != null ? category.equals(event.category) : event.category == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (dataString != null ? dataString.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        return result;
    }

    public String getName() {
        return name;
    }

    public String getDataString() {
        return dataString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of name, dataString and category must match the read order in
        // Event(Parcel). Otherwise the fields come back swapped.
        dest.writeString(this.name);
        dest.writeString(this.dataString);
        dest.writeString(this.category);
    }

    public Event(Parcel in) {
        this.name = in.readString();
        this.dataString = in.readString();
        this.category = in.readString();
    }

    /**
     * Android uses this field to rebuild Event objects and arrays from parcels.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
