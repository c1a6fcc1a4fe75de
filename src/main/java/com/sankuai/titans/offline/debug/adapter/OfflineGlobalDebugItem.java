/*
 * Public-field record of an offline bundle's name, version, preset flag, scope, hash, group and
 * update time; its hashCode field is a String, not an override of Object.hashCode.
 */
package com.sankuai.titans.offline.debug.adapter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class OfflineGlobalDebugItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bundleName;
    public String bundleVersion;
    public boolean isPreset;
    public String scope;
    public String hashCode;
    public String group;
    public long updateTime;

    static {
        PaladinFacade.recordId(-2559978166686600814L);
    }
}
