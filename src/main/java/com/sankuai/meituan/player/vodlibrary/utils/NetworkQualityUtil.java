/*
 * Holds a process-wide network listener set through setListener and defines Metrics, a plain value
 * holder for bandwidth, jitter, packet loss, signal level and network type.
 */
package com.sankuai.meituan.player.vodlibrary.utils;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 网络信息监测
 *
 */

public class NetworkQualityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-431120355671778817L);
    }

    /**
     * Declares no methods, so a listener stored here carries no callbacks of its own.
     */
    public interface Listener {
    }

    public static Listener listener;

    public static void setListener(Listener listener) {
        NetworkQualityUtil.listener = listener;
    }

    public static class Metrics {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Keep
        public Metrics(float bandwidth, float jitter, float packetLoss, int signalLevel, int netWorkType) {
            if (PatchProxy.isSupport(new Object[]{new Float(bandwidth), new Float(jitter), new Float(packetLoss), new Integer(signalLevel), new Integer(netWorkType)}, this, changeQuickRedirect, 640700)) {
                PatchProxy.accessDispatch(new Object[]{new Float(bandwidth), new Float(jitter), new Float(packetLoss), new Integer(signalLevel), new Integer(netWorkType)}, this, changeQuickRedirect, 640700);
                return;
            }
            this.bandwidth = bandwidth;
            this.jitter = jitter;
            this.packetLoss = packetLoss;
            this.signalLevel = signalLevel;
            this.networkType = netWorkType;
        }

        public float bandwidth;
        public float jitter;
        public float packetLoss;
        public int signalLevel;
        public int networkType;

        // 所有指标默认为 -1
        @Keep
        public Metrics() {
            // The fields are already -1 when the patch check below runs, because Java requires the
            // this(...) call to come first; a patch can only act after those defaults are set.
            this(-1.0f, -1.0f, -1.0f, -1, -1);
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6415626)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6415626);
            }
        }
    }

}
