/*
 * Passes the reply's encoded URL path, the given status code and the time the request was sent to
 * SsoCatReporter.reportPv.
 */
package com.meituan.ssologin.utils.cat;

import com.meituan.ssologin.utils.ssocat.SsoCatReporter;

import okhttp3.Response;

/** Reports each SSO server reply, by request path and status code, to the SDK's metrics. */
public class CatReporter {

    public static void report(Response response, int code) {
        SsoCatReporter.reportPv(response.request().url().encodedPath(), code, response.sentRequestAtMillis());
    }
}
