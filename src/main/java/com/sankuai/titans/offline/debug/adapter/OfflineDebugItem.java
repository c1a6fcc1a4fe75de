/*
 * Public-field record of one offline bundle's scope, package hash, name, version, preset flag and
 * URL; it carries data only and has no behaviour.
 */
package com.sankuai.titans.offline.debug.adapter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class OfflineDebugItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String scope;
    public String packageHash;
    public String bundleName;
    public String bundleVersion;
    public boolean isPreset;
    public String url;

    static {
        PaladinFacade.recordId(-6656771090472531811L);
    }
}
