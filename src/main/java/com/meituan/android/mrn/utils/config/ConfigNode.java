/*
 * Base for one source of a config value: ConfigEntry asks it for availability and value and
 * switches it on and off through activate and deactivate.
 */
package com.meituan.android.mrn.utils.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public abstract class ConfigNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ConfigEntry entry;

    public abstract void activate();

    public abstract void deactivate();

    public abstract Object getValue();

    public abstract boolean isAvailable();

    /**
     * Reads the owning entry's type; entry is only set by ConfigEntry.activate, so calling this
     * earlier throws NullPointerException.
     */
    public Type getType() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4480268) ? (Type) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4480268) : this.entry.getType();
    }

    public void setEntry(ConfigEntry configEntry) {
        this.entry = configEntry;
    }
}
