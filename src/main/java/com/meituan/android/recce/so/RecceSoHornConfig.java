/*
 * Plain holder for the recce_so Horn settings; @Keep keeps its names through code shrinking.
 * Fields not set default to false and 0. Only setTimeout is routed through PatchProxy.
 */
package com.meituan.android.recce.so;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class RecceSoHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used by RecceSoConfigManager.getTimeout only when no config has been applied; it is not the
     * initial value of timeout.
     */
    public static final long defaultTimeOut = 6000;
    public boolean enableDynamicSo;

    public boolean downgradeWhenNoSoCache;

    public long timeout;

    static {
        PaladinFacade.recordId(-2219648574874467077L);
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isDowngradeWhenNoSoCache() {
        return downgradeWhenNoSoCache;
    }

    public boolean isEnableDynamicSo() {
        return enableDynamicSo;
    }

    public void setDowngradeWhenNoSoCache(boolean downgradeWhenNoSoCache) {
        this.downgradeWhenNoSoCache = downgradeWhenNoSoCache;
    }

    public void setEnableDynamicSo(boolean enableDynamicSo) {
        this.enableDynamicSo = enableDynamicSo;
    }

    /**
     * When the redirect supports this call, the dispatched call replaces the assignment below.
     */
    public void setTimeout(long timeout) {
        Object[] args = {Long.valueOf(timeout)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 251264)) {
            PatchProxy.accessDispatch(args, this, redirect, 251264);
            return;
        }
        this.timeout = timeout;
    }
}
