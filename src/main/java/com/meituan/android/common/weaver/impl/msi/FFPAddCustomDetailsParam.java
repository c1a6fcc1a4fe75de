/*
 * Request body for "ffpAddCustomDetails", filled by the MSI framework, which applies the required
 * and allowed-value checks declared on the fields.
 */
package com.meituan.android.common.weaver.impl.msi;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class FFPAddCustomDetailsParam {

    public String pagePath;

    @MsiParamChecker(required = true)
    public long timestamp;

    /**
     * Only the ONLINE_METRICS value leads to events being posted.
     */
    @MsiParamChecker(in = {"ONLINE_METRICS", "ONLINE_TRACE", "OFFLINE_TRACE"})
    public String stepLevel;

    @MsiParamChecker(required = true)
    public Object customDetails;

    static {
        PaladinFacade.recordId(-8791655911082208512L);
    }

    @NonNull
    @Override
    public String toString() {
        // Used when the parameter object is passed to trace logging.
        return "{pagePath: " + pagePath + ", timestamp: " + timestamp + ", stepLevel: " + stepLevel + ", customDetails: " + customDetails + "}";
    }
}
