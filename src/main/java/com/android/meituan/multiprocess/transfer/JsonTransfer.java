/*
 * Carries a JSONObject as its JSON text and parses that text back into a new JSONObject on read.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTransfer implements TypeTransfer {
    @Override
    public void writeToParcel(Object t, Parcel dest) {
        dest.writeString(t.toString());
    }

    @Override
    public boolean canTransfer(Object value) {
        if (value instanceof JSONObject) {
            return true;
        }
        return false;
    }

    @Override
    public Object readFromParcel(Parcel source) {
        try {
            // Text that fails to parse yields null instead of an exception.
            return new JSONObject(source.readString());
        } catch (JSONException e) {
            return null;
        }
    }
}
