/*
 * Supplies fixed configuration for the splash flow: it is always enabled and names
 * `com.rentenia.android.splash.core.SplashActivity` as the splash Activity, unless a PatchProxy
 * redirect supplies that name instead.
 */
package com.rentenia.android.splash.core.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultSplashConfig implements SplashConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-7763646121953443152L);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getSplashActivityName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11179469)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11179469);
        }
        return "com.rentenia.android.splash.core.SplashActivity";
    }
}
