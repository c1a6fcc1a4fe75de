/*
 * Supplies FFPConfig with its configuration key, which is a fixed string.
 */
package com.rentenia.android.sellermp.config;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.impl.FFPConfig;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KlsellerConfig extends FFPConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1530890208630465426L);
    }

    @NonNull
    @Override
    public String getConfigKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method, the call goes to accessDispatch and its
        // result is returned instead of the fixed key.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16283787)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16283787);
        }
        return "ffp_config_klseller";
    }
}
