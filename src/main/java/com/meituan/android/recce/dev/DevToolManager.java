/*
 * Holds one process-wide manager that exposes an optional dev plugin. Callers check
 * isDelegateEnabled before using getDelegate, so a missing plugin reads as disabled.
 */
package com.meituan.android.recce.dev;

import com.meituan.android.paladin.PaladinFacade;

public class DevToolManager {
    static {
        PaladinFacade.recordId(7669088955406882770L);
    }

    public RecceDevPlugin delegate;

    public static DevToolManager getInstance() {
        return DevToolManager.SingletonHolder.instance;
    }

    public RecceDevPlugin getDelegate() {
        return delegate;
    }

    /**
     * Returns false when no plugin is set, so callers need no separate null check.
     */
    public boolean isDelegateEnabled() {
        return delegate != null && delegate.isEnabled();
    }

    public static class SingletonHolder {
        public static DevToolManager instance = new DevToolManager();
    }
}
