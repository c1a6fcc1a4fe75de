/*
 * Per-entry settings: enabled, true from construction, turns on caching of the resolved value in
 * ConfigEntry, and filter decides which node values are accepted.
 */
package com.meituan.android.mrn.utils.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigOptions {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public ValueFilter filter;
    public String key;

    public ConfigOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16259710)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16259710);
        } else {
            this.enabled = true;
        }
    }
}
