/*
 * Carries where an app launch came from: a launch channel, a push id and a JSON object of utm
 * values, all set by the constructor and read back through getters marked nullable.
 */
package com.meituan.android.common.statistics.entity;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class LxExternalSourceInfo {

    /**
     * Static redirect read by the constructor. When a patch claims the method id, the assignments
     * below are skipped and the fields stay null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String mLaunchChannel;
    public String mPushId;
    public JSONObject mUtm;

    public LxExternalSourceInfo(String launchChannel, String pushId, JSONObject utm) {
        // Hot-patch hook: a loaded patch may replace this constructor body
        Object[] args = {launchChannel, pushId, utm};
        ChangeQuickRedirect redirect = LxExternalSourceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15637159)) {
            PatchProxy.accessDispatch(args, this, redirect, 15637159);
            return;
        }
        // References are stored as given, with no null check.
        mLaunchChannel = launchChannel;
        mPushId = pushId;
        mUtm = utm;
    }

    @Nullable
    public String getLaunchChannel() {
        return mLaunchChannel;
    }

    @Nullable
    public String getPushId() {
        return mPushId;
    }

    @Nullable
    public JSONObject getUtm() {
        return mUtm;
    }
}
