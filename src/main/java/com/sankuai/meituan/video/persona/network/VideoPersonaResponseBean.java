/*
 * Gson shape of the server reply: code, message, status and a data object whose deviceInfo holds a
 * time, a source and the config payload. FetchConfigTask reads only data.deviceInfo.payload and
 * parses that string again as JSON. Any nested object is left null when the reply omits it.
 */
package com.sankuai.meituan.video.persona.network;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class VideoPersonaResponseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5742334202051619220L);
    }

    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("status")
    public String status;
    @SerializedName("data")
    public ResponseData data;

    public static class ResponseData {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("cellarKey")
        public String cellarKey;
        @SerializedName("deviceInfo")
        public DeviceInfo deviceInfo;

    }

    public static class DeviceInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("time")
        public String time;
        @SerializedName("source")
        public String source;
        /**
         * Maps the JSON key "data" at the deviceInfo level; its value is a JSON string, not an
         * object, and FetchConfigTask decodes it separately.
         */
        @SerializedName("data")
        public String payload;
    }
}
