/*
 * Exposes one shared instance whose isFeatureEnabled reads the legacy flag from ConfigCenter on
 * every call, with no caching, so a changed setting is seen at the next call.
 */
package com.dianping.dataservice.mapi.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class LegacyConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-902767667856257601L);
    }

    public static LegacyConfig getShared() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegacyConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5699098)) {
            return (LegacyConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5699098);
        }
        // The holder class is initialized on first access, so the shared instance is created once,
        // lazily and without locking.
        return SingletonHolder.getInstance();
    }

    /**
     * Being public, this constructor also lets callers build separate instances; they all read the
     * same ConfigCenter flag.
     */
    public LegacyConfig() {
    }

    /**
     * There is no state to free, so this does nothing.
     */
    public void release() {
    }

    public boolean isFeatureEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegacyConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12565768)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12565768);
        }
        return ConfigCenter.getInstance().isLegacyFeatureEnabled();
    }

    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LegacyConfig instance = new LegacyConfig();
        public static LegacyConfig getInstance() {
            return instance;
        }
    }
}
