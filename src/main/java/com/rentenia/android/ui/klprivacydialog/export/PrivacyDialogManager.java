/*
 * Process-wide entry point for the privacy gate: one lazily created instance holds the
 * Application, config and callback, which other classes read back through getInstance(). init must
 * run first. It marks the manager initialized, registers a PrivacyInstrumentation with ArbiterHook
 * so activity launches are checked, stores the arguments and can write a stored agree result.
 * isAgreePrivacy reads the stored answer from PrivacyResult, and the public calls catch errors and
 * print them instead of throwing.
 */
package com.rentenia.android.ui.klprivacydialog.export;

import android.app.Application;
import android.support.annotation.NonNull;

import com.rentenia.android.ui.klprivacydialog.logic.PrivacyInstrumentation;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

import java.util.concurrent.atomic.AtomicBoolean;

public class PrivacyDialogManager {

    public static final Singleton<PrivacyDialogManager> instanceHolder = new Singleton<PrivacyDialogManager>() {
        @Override
        public PrivacyDialogManager create() {
            return new PrivacyDialogManager();
        }
    };
    public Application application;
    public PrivacyDialogConfig config;
    public PrivacyCallback callback;
    /**
     * Set before anything else in doInit, so the mergeLowVersion check at the end of doInit
     * passes.
     */
    public AtomicBoolean initialized;

    public PrivacyDialogManager() {
        initialized = new AtomicBoolean(false);
    }

    /**
     * 初始化，配置回调
     *
     * @param application
     * @param config
     * @param callback
     */
    public final void init(@NonNull Application application, @NonNull PrivacyDialogConfig config, @NonNull PrivacyCallback callback) {
        try {
            doInit(application, config, false, callback);
        } catch (Throwable ex) {
            System.out.println(String.format("KLPrivacyDialogManager#init, ex:%s", ex.getMessage()));
        }
    }

    public final void doInit(@NonNull Application application, @NonNull PrivacyDialogConfig config, boolean mergeLowVersion, @NonNull PrivacyCallback callback) {
        try {
            // Must come before mergeLowVersion below, which throws when the flag is false; it
            // stays true even if the hook registration after it fails.
            initialized.set(true);
            ArbiterHook.addMTInstrumentation(new PrivacyInstrumentation());

            this.application = application;
            this.config = config;
            this.callback = callback;
            mergeLowVersion(mergeLowVersion);
        } catch (Throwable ex) {
            System.out.println(String.format("KLPrivacyDialogManager#init, ex:%d", ex.getMessage()));
        }
    }

    /**
     * 结果查询，默认可用
     *
     * @return
     */
    public final boolean isAgreePrivacy() {
        try {
            // Before init, or on any error reading the result, this returns true, so callers treat
            // the user as having agreed.
            if (!isInitialized()) {
                throw new IllegalStateException("need call init!");
            }
            return PrivacyResult.getResult();
        } catch (Throwable ex) {
            System.out.println(String.format("KLPrivacyDialogManager#isAgreePrivacy, ex:%s", ex.getMessage()));
            return true;
        }
    }

    /**
     * 兼容低版本，写入「同意」状态。新版本保持默认「不同意」状态，宿主审批后可选择是否「兼容」
     *
     * @param agree true, 兼容
     */
    public final void mergeLowVersion(boolean agree) {
        try {
            if (!isInitialized()) {
                throw new IllegalStateException("need call init!");
            }
            // With agree false nothing is written, so an answer already stored is kept rather than
            // reset.
            if (agree) {
                PrivacyResult.saveResult(true);
            }
        } catch (Throwable ex) {
            System.out.println(String.format("KLPrivacyDialogManager#mergeLowVersion, ex:%s", ex.getMessage()));
        }
    }

    public final static PrivacyDialogManager getInstance() {
        return instanceHolder.get();
    }

    public Application getApplication() {
        return application;
    }

    public PrivacyCallback getCallback() {
        return callback;
    }

    public PrivacyDialogConfig getConfig() {
        return config;
    }

    public final boolean isInitialized() {
        return initialized.get();
    }

    public static abstract class Singleton<T> {
        public volatile T instance;

        public abstract T create();

        /**
         * Double-checked locking: the unsynchronized first read skips the lock once the instance
         * exists, and the volatile field makes the fully built instance visible to other threads.
         */
        public final T get() {
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = create();
                    }
                }
            }
            return instance;
        }
    }
}
