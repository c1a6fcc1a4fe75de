/*
 * Generic response shape whose payload type T is chosen per call. Under Gson its fields map to the
 * JSON keys type, code, data and msg, while callbackId, innerData and uiData keep their own names.
 */
package com.meituan.android.mrn.msi;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@Keep
public class MSIApiResponseNode<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String callbackId;
    @SerializedName("type")
    public String invokeType;
    @SerializedName("code")
    public int statusCode;

    @SerializedName("data")
    public T responseBody;

    @SerializedName("msg")
    public String statusMsg;

    public Map innerData;
    public Map uiData;
}
