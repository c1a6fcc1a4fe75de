/*
 * Always an empty request, whatever arguments the page sent.
 */
package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

/** Arguments of the "getFingerprint" bridge call (none are read). */
public class FingerprintRequest {
    public static FingerprintRequest from(JSONObject args) {
        return new FingerprintRequest();
    }
}
