/*
 * Lazily provides one shared DiagnoseReporter through a synchronized getInstance, and a registered
 * Robust patch can take over that lookup. Every report method has an empty body, so calls accept
 * their arguments and return with no effect. getDeviceInfo returns null, and getJsonValue returns
 * an empty string unless a patch handles it. Static initialization records the class id with
 * PaladinFacade.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

import android.content.Context;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DiagnoseReporter extends DiagnoseTool {
    /**
     * Patch hook read by each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance, created by the first getInstance call; it is public, so it can also be
     * assigned directly.
     */
    public static DiagnoseReporter instance;

    static {
        PaladinFacade.recordId(1275720172492966010L);
    }

    /**
     * Synchronized on the class, so two threads making the first call cannot both see null and
     * create separate instances.
     */
    public static synchronized DiagnoseReporter getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered, its returned object is used and instance is left untouched.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5484360)) {
            return (DiagnoseReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5484360);
        }
        if (instance == null) {
            instance = new DiagnoseReporter();
        }
        return instance;
    }

    @Deprecated
    public void reportView(View view, int i) {
    }

    public void reportDuration(long duration) {
    }

    public void reportFlag(String str, boolean z) {
    }

    public void reportLocation(String str, String str2, double d, double d2, String str3) {
    }

    public void reportObject(Object obj, String str) {
    }

    public void reportStatus(String str, boolean z) {
    }

    public void reportTiming(String str, double d, boolean z, int i) {
    }

    public void reportValue(String str, double d) {
    }

    /**
     * Neither argument is read unless a patch handles the call; otherwise the result is always
     * empty, whatever the JSON or key.
     */
    public String getJsonValue(JSONObject jSONObject, String key) {
        Object[] objArr = {jSONObject, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9461563) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9461563) : "";
    }

    /**
     * Always returns null, so callers must handle a missing result.
     */
    public String getDeviceInfo(Context context) {
        return null;
    }

    public void reportArea(String str, double d, double d2, String str2) {
    }

    public void reportTag(String tag) {
    }

    public void reportTime(long time) {
    }

    public void reportPoint(String str, String str2, double d, double d2) {
    }
}
