/*
 * Answers HornConfig2 switch queries by forwarding each one to a flag on MRNUtils or
 * MRNCommonConfig, and registers one instance of itself with HornConfig through init. init checks
 * the flag, takes the class lock and checks again, so concurrent callers register at most one
 * provider. The flag is set only after register returns, so if register throws, a later call tries
 * again. Each getter reads its backing flag at call time, so config changes show up on the next
 * query.
 */
package com.meituan.android.mrn.config;

import com.meituan.android.mrn.horn.HornConfig;
import com.meituan.android.mrn.horn.HornConfig2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SwitchConfigProvider implements HornConfig2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True once a provider has been registered; it is read outside the lock as a fast path.
     */
    public static boolean initialized;

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2182991)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2182991);
            return;
        }
        if (initialized) return;
        synchronized (SwitchConfigProvider.class) {
            if (initialized) return;
            HornConfig.register(new SwitchConfigProvider());
            initialized = true;
        }
    }

    @Override
    public boolean isRemoteEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13291732)) {
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13291732);
        }
        // This is the only switch backed by MRNUtils; the rest read MRNCommonConfig.
        return MRNUtils.getInstance().isRemoteEnabled();
    }

    @Override
    public boolean isRecoveryEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8089024)) {
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8089024);
        }
        // The answer comes from the mixed-arrangement flag, so that flag alone decides recovery
        // here.
        return MRNCommonConfig.getInstance().isUseMixedArrangementEnabled();
    }

    @Override
    public List<String> getRemoteKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8455340)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8455340);
        }
        // The remote keys are the pull-slide phone model list from MRNCommonConfig, returned as
        // this method receives it.
        return MRNCommonConfig.getInstance().getPullSlidePageSpecialPhoneModels();
    }

    @Override
    public boolean isPreloadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1793002)) {
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1793002);
        }
        // Preloading follows the page view id fix switch.
        return MRNCommonConfig.getInstance().isFixPageViewIdSwitchEnabled();
    }

    @Override
    public boolean isCacheEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3035471)) {
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3035471);
        }
        // Caching follows the zero line break width fix switch.
        return MRNCommonConfig.getInstance().isFixLineBreakWidthZeroEnabled();
    }

    @Override
    public boolean isOfflineEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14940712)) {
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14940712);
        }
        // Offline mode follows the bottom sheet collapsed-only setting.
        return MRNCommonConfig.getInstance().isBottomSheetCollapsedOnly();
    }

    @Override
    public boolean isDebugEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6654560)) {
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6654560);
        }
        return MRNCommonConfig.getInstance().isGenerateViewIdEnabled();
    }

    @Override
    public boolean isUpdateEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3787705)) {
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3787705);
        }
        return MRNCommonConfig.getInstance().isFixLineBreakWidthPercentEnabled();
    }

    @Override
    public boolean isStrictEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5351744)) {
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5351744);
        }
        return MRNCommonConfig.getInstance().isNewLineBreakEnabled();
    }
}
