/*
 * Exposes a single shared manager whose triggerFingerprintUpdate checks the fingerprint config
 * and, when it is enabled, rebuilds the fingerprint by running
 * PerceptionFingerPrintUtils.refreshFingerPrint on a new named thread. The listener methods do
 * nothing.
 */
package com.meituan.android.common.locate.fingerprint;

import com.meituan.android.common.locate.reporter.FingerprintConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

/**
 * 感知指纹管理器
 */
public class PerceptionFingerprintManager {

    public static PerceptionFingerprintManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8773427)) {
            return (PerceptionFingerprintManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8773427);
        }

        // The instance lives in InstanceHolder, so it is created on first use under the JVM's
        // class-initialization rules.
        return InstanceHolder.getInstance();
    }

    /**
     * 触发感知指纹更新（供外部调用）
     */
    public void triggerFingerprintUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9212894)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9212894);
            return;
        }

        // When the feature is disabled, no thread is started and the published fingerprint is left
        // unchanged.
        if (!FingerprintConfig.getInstance().isFingerprintEnabled()) {
            return;
        }

        // Each call starts its own thread, so overlapping triggers can refresh in parallel, and
        // the last write to gzipFingerPrint wins.
        Thread normalTask = ThreadCenter.newThread(new Runnable() {
            @Override
            public void run() {
                PerceptionFingerPrintUtils.refreshFingerPrint();
            }
        }, "perception_fingerprint_callback_thread");

        normalTask.start();
    }


    /**
     * 添加感知指纹监听器 - 已废弃，保留接口兼容性
     *
     * @param listener 监听器
     * @deprecated 不再使用回调机制
     */
    @Deprecated
    public void addPerceptionFingerprintListener(IPerceptionFingerprintCallback listener) {
        // 空实现，保留接口兼容性
    }

    /**
     * 移除感知指纹监听器 - 已废弃，保留接口兼容性
     *
     * @param listener 监听器
     * @deprecated 不再使用回调机制
     */
    @Deprecated
    public void removePerceptionFingerprintListener(IPerceptionFingerprintCallback listener) {
        // 空实现，保留接口兼容性
    }

    public static class InstanceHolder {
        public static final PerceptionFingerprintManager instance = new PerceptionFingerprintManager();
        public static ChangeQuickRedirect changeQuickRedirect;

        public static PerceptionFingerprintManager getInstance() {
            return instance;
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
