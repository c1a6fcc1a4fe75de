/*
 * Holds the latest RecceSoHornConfig for the recce_so key and answers the dynamic so settings from
 * it. loadConfig stores the listener, optionally turns on Horn debug, and registers a
 * HornConfigCallback. That callback later calls applyConfig, which sets the config field and calls
 * DynSoLoader.preload when dynamic so is enabled. Until a config arrives, the getters return
 * defaults: downgrade true, timeout 6000, dynamic so off. Each method other than the constructor
 * first asks PatchProxy whether its redirect supports the call, and if so returns the dispatched
 * result instead of running the body.
 */
package com.meituan.android.recce.so;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.utils.DebugUtils;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceSoConfigManager {

    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still produce
     * one instance.
     */
    public static RecceSoConfigManager instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first Horn result reaches applyConfig, and replaced by each later result;
     * every getter checks it for null.
     */
    public RecceSoHornConfig config;

    static {
        PaladinFacade.recordId(2267028232185950756L);
    }

    public RecceSoConfigManager() {

    }

    public synchronized static RecceSoConfigManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14690332)) {
            return (RecceSoConfigManager) PatchProxy.accessDispatch(args, null, redirect, 14690332);
        }
        if (instance == null) {
            instance = new RecceSoConfigManager();
        }
        return instance;
    }

    public static void applyConfig(RecceSoConfigManager recceSoConfig, RecceSoHornConfig config) {
        Object[] args = {recceSoConfig, config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10541935)) {
            PatchProxy.accessDispatch(args, null, redirect, 10541935);
            return;
        }
        recceSoConfig.config = config;
        // 提前预热动态加载
        if (config.isEnableDynamicSo()) {
            DynSoLoader.preload();
        }
    }

    public boolean shouldDowngrade() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 861116)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 861116);
        }
        // With no config yet, downgrading is the default answer.
        if (config == null) {
            return true;
        }
        return config.isDowngradeWhenNoSoCache();
    }

    public long getTimeout() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14862243)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, 14862243);
        }
        if (config == null) {
            // Before any config arrives this returns 6000. Once a config is stored, its own
            // timeout field is returned, even when that field is 0.
            return RecceSoHornConfig.defaultTimeOut;
        }
        return config.getTimeout();
    }

    public boolean isDynamicSoEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11053106)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 11053106);
        }
        if (config == null) {
            return false;
        }
        return config.isEnableDynamicSo();
    }

    public void loadConfig(Context context, RecceSoListener listener) {
        Object[] args = {context, listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2639661)) {
            PatchProxy.accessDispatch(args, this, redirect, 2639661);
            return;
        }
        // The listener lives in a static field, so each call replaces it for every manager.
        RecceSoListener.setListener(listener);
        // Horn调试开关
        if (DebugUtils.isDebugEnabled(context)) {
            Horn.debug(context, "recce_so", true);
        }

        // The anonymous TypeToken subclass keeps the generic type, so the helper can parse into
        // RecceSoHornConfig. The callback then passes the result to applyConfig on this instance.
        HornConfigHelper.register(context, "recce_so", new TypeToken<RecceSoHornConfig>() {
        }, HornConfigCallback.create(this));
    }
}
