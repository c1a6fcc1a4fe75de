/*
 * Holds one shared instance, created in the static initializer, whose text comes from the Horn
 * cache key share_user_defined on first request and is reused afterwards.
 */
package com.sankuai.android.share.common.plugins;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareUserDefinedConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final ShareUserDefinedConfig instance;

    public String userDefinedText;

    static {
        PaladinFacade.recordId(-9118665784825158665L);
        instance = new ShareUserDefinedConfig();
    }

    public String getUserDefinedText() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ShareUserDefinedConfig.changeQuickRedirect;
        // When a Robust patch is installed for this method, its dispatched result is returned
        // instead of running the body below.
        if (PatchProxy.isSupport(args, this, redirect, 8699569)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8699569);
        }
        // Loaded lazily from the Horn config cache on first access
        if (userDefinedText == null) {
            // A null from the cache leaves the field null, so the cache is queried again on the
            // next call.
            userDefinedText = Horn.accessCache("share_user_defined");
        }
        return userDefinedText;
    }

    public static ShareUserDefinedConfig getInstance() {
        return instance;
    }
}
