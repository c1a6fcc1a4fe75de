/*
 * Installs the third-party provider into ThirdPartyManager and switches its two features on or
 * off; applyDefaults is the shortcut that enables both.
 */
package com.meituan.epassport.thirdparty;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.thirdparty.ThirdPartyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThirdPartyConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4453593585796536985L);
    }

    public static void applyDefaults() {
        // When PatchProxy reports a patch for this method, the patched code runs instead and the
        // body is skipped.
        Object[] objArr1 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr1, null, changeQuickRedirect2, 6456493)) {
            PatchProxy.accessDispatch(objArr1, null, changeQuickRedirect2, 6456493);
            return;
        }
        applyFlags(true, true);
    }

    public static void applyFlags(boolean enableWxLogin, boolean enableMiniProgram) {
        // The booleans are boxed as Byte values to build the argument array handed to the patch
        // check.
        Object[] objArr1 = {new Byte(enableWxLogin ? (byte) 1 : (byte) 0), new Byte(enableMiniProgram ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr1, null, changeQuickRedirect2, 3315786)) {
            PatchProxy.accessDispatch(objArr1, null, changeQuickRedirect2, 3315786);
            return;
        }
        // The provider is installed before the flags are set, and each call creates and installs a
        // new provider from ThirdPartyProviders.
        ThirdPartyManager.setApi(ThirdPartyProviders.createProvider());
        ThirdPartyManager.setWxLoginEnabled(enableWxLogin);
        ThirdPartyManager.setMiniProgramEnabled(enableMiniProgram);
    }
}
