/*
 * Read-only holder for one HTTP upload request (url, headers and body) that
 * NativeCallJavaProxy.reportLogger passes to the upload JavaModuleWrapper.
 */
package com.dianping.realtimelog.jniwrapper;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

@Keep
public class JavaHTTPRequestModule {
    public static final String TAG = "JavaHTTPRequestModule";

    static {
        PaladinFacade.recordId(986787602441163244L);
    }

    /**
     * There are no setters, so the public fields are written directly. The getters return the
     * stored references, headers included, not copies.
     */
    public String url;
    public HashMap<String, String> headers;
    public String body;

    public String getBody() {
        return this.body;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public String getUrl() {
        return this.url;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
