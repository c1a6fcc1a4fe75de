/*
 * Answers JS with an object whose one field, timeInterval, holds SntpClock.currentTimeMillis read
 * when exec runs; a JSONException while building it goes to the error callback instead.
 */
package com.meituan.android.mrn.module.jshandler;

import com.meituan.android.time.SntpClock;

import org.json.JSONException;
import org.json.JSONObject;

/** MRN.currentSNTPTimeInterval: the current time (ms) by the SNTP-synced clock, the device clock until a sync succeeded. */
public class SNTPTimeJsHandler extends RNBaseJsHandler {

    @Override
    public void exec() {
        JSONObject data = new JSONObject();
        try {
            data.put("timeInterval", SntpClock.currentTimeMillis());
        } catch (JSONException e) {
            jsCallbackError(e);
            return;
        }
        jsCallback(data);
    }
}
