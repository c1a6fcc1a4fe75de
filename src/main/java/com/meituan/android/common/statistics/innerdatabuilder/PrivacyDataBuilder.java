/*
 * Stamps a one-shot "privacy_hit" flag onto processed logs. markPrivacyHit raises the flag, and
 * the next onProcessData call writes it into processedLog and lowers it, so each hit marks a
 * single log. One shared instance comes from getInstance through a lazily loaded holder class, and
 * every method with a PatchProxy check runs an installed patch in place of its own body.
 */
package com.meituan.android.common.statistics.innerdatabuilder;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PrivacyDataBuilder extends BaseBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PRIVACY_HIT = "privacy_hit";

    /**
     * Either 0 (nothing pending) or 1 (a hit waits for the next processed log).
     */
    public int mPrivacyHit;

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final PrivacyDataBuilder INSTANCE = new PrivacyDataBuilder();
    }

    public PrivacyDataBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2870223)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2870223);
        } else {
            mPrivacyHit = 0;
        }
    }

    @Override
    public void onProcessData(Context context, JSONObject log, JSONObject processedLog, JSONObject channel, long appearTime) {
        if (PatchProxy.isSupport(new Object[]{context, log, processedLog, channel, new Long(appearTime)}, this, changeQuickRedirect, 3566073)) {
            PatchProxy.accessDispatch(new Object[]{context, log, processedLog, channel, new Long(appearTime)}, this, changeQuickRedirect, 3566073);
            return;
        }
        // A null processedLog leaves the flag pending for a later log.
        if (processedLog == null) {
            return;
        }
        try {
            if (mPrivacyHit == 1) {
                processedLog.put(PRIVACY_HIT, mPrivacyHit);
                // Cleared after the put, so a second log processed before another markPrivacyHit
                // carries no "privacy_hit" key.
                mPrivacyHit = 0;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static PrivacyDataBuilder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2667357)) {
            return (PrivacyDataBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2667357);
        } else {
            return SingletonHolder.INSTANCE;
        }
    }

    @Override
    public boolean checkIfNeedReport() {
        // Reports unconditionally, unlike builders that return mNeedReport.
        return true;
    }

    public void markPrivacyHit() {
        mPrivacyHit = 1;
    }
}
