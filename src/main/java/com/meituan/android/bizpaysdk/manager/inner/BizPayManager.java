/*
 * Singleton that holds the SDK's process-wide state. init stores the lite config in
 * SDKConfigManager, remembers the application, and then runs inner.initSdk and the reflective
 * Recce init in that order. All config getters read SDKConfigManager, so they return null until a
 * config is stored. Cashier enter and exit callbacks track the open cashier's pay info, and both
 * result callbacks forward to the inner manager's onPayResult.
 */
package com.meituan.android.bizpaysdk.manager.inner;

import android.app.Application;
import android.content.Context;

import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.delegate.MTBizPayLiteConfigDelegate;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;

/**
 * The payment SDK's runtime: host config and application, debug mode, the cashier currently open,
 * and the inner manager that launches cashiers and routes their results.
 */
public final class BizPayManager {
    public static final BizPayManager INSTANCE = new BizPayManager();

    /**
     * Created eagerly; every getInner call returns this same instance.
     */
    private final MTBizPayManagerInner inner = new MTBizPayManagerInner();
    private volatile Application application;
    private volatile boolean debugMode;
    private volatile MTBizPayInfo currentPayInfo;

    private BizPayManager() {
    }

    /**
     * Stores the host config, then sets up storage and Horn (initSdk) and the cashier bridge,
     * "pay.bizpay" handler and Recce runtime (RecceInitializer).
     */
    public void init(MTBizPayLiteConfigDelegate liteConfig) {
        // With an invalid config nothing is stored, and any earlier config and application stay in
        // place.
        if (liteConfig == null || liteConfig.getApplication() == null) {
            BizPayLogger.logError("{0}, init, invalid config", "BizPayManager");
            return;
        }
        // The config and application are stored first, so they are already in place when initSdk
        // and the Recce init run.
        SDKConfigManager.INSTANCE.setLiteConfig(liteConfig);
        application = liteConfig.getApplication();
        inner.initSdk();
        initRecce(application);
    }

    /**
     * Runs RecceInitializer.init (cashier bridge, "pay.bizpay" handler, Recce runtime). It is
     * reached by name so the SDK still starts in a build that leaves the Recce runtime out; a
     * failure is logged and the H5 cashier stays available.
     */
    private static void initRecce(Application application) {
        try {
            // ReflectiveOperationException covers a missing class or method and, through
            // InvocationTargetException, an exception thrown inside init; LinkageError covers a
            // class that fails to load.
            Class.forName("com.meituan.android.bizpaysdk.recce.RecceInitializer")
                    .getMethod("init", android.content.Context.class)
                    .invoke(null, application);
        } catch (ReflectiveOperationException | LinkageError e) {
            BizPayLogger.logError("{0}, recce init failed: {1}", "BizPayManager", e);
        }
    }

    public MTBizPayManagerInner getInner() {
        return inner;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns the same application as getApplication, which is null before a successful init.
     */
    public Context getContext() {
        return application;
    }

    public MTBizPayConfigDelegate getConfigDelegate() {
        return SDKConfigManager.INSTANCE.getSdkConfig();
    }

    /**
     * getConfig, getPlatform and getAppInfo are aliases of getConfigDelegate.
     */
    public MTBizPayConfigDelegate getConfig() {
        return getConfigDelegate();
    }

    public MTBizPayConfigDelegate getPlatform() {
        return getConfigDelegate();
    }

    public MTBizPayConfigDelegate getAppInfo() {
        return getConfigDelegate();
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only the local flag, unlike isDebug, which also asks the host config.
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    /** Debug when the SDK was put in debug mode or the host config says so. */
    public boolean isDebug() {
        MTBizPayConfigDelegate config = getConfigDelegate();
        // For example, debugMode false with no config stored gives false, and debugMode false with
        // a debug host config gives true.
        return debugMode || (config != null && config.isDebug());
    }

    /** The extra (test CDN) cashier domains are trusted only in debug. */
    public boolean isExtraDomainAllowed() {
        return isDebug();
    }

    public void onCashierEnter(MTBizPayInfo payInfo) {
        currentPayInfo = payInfo;
        BizPayLogger.logInfo("{0}, cashier enter, {1}", "BizPayManager", payInfo == null ? null : payInfo.getSessionId());
    }

    public void onCashierExit(MTBizPayInfo payInfo) {
        // Compared by identity, so when an older cashier exits after a newer one entered, the
        // newer one stays current.
        if (currentPayInfo == payInfo) {
            currentPayInfo = null;
        }
        BizPayLogger.logInfo("{0}, cashier exit, {1}", "BizPayManager", payInfo == null ? null : payInfo.getSessionId());
    }

    /** A cashier finished: its result goes back to the side that started the payment. */
    public void onCashierResult(MTBizPayInfo payInfo) {
        inner.onPayResult(payInfo);
    }

    /** A cashier page set its result on the pay info; deliver it. */
    public void updatePayInfo(MTBizPayInfo payInfo) {
        inner.onPayResult(payInfo);
    }
}
