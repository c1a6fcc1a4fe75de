/*
 * Gates access to the native QUIC library. A static initializer tries to load it when the class is
 * first used, then records success in sQuicLoadedOk and the load result in soLoadStatus. Most
 * entry points check that flag first; if loading has not succeeded they log and fall back instead
 * of calling native code. Config and switch values go straight to MQuicAsyncClientV2's native
 * methods, and load and config timings are reported through MonitorService.
 */
package com.sankuai.meituan.mquic;

import android.os.SystemClock;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.core.TunnelExecutors;
import com.dianping.nvtunnelkit.ext.MonitorService;
import com.dianping.nvtunnelkit.kit.TunnelSocket;
import com.dianping.nvtunnelkit.logger.Logger2;
import com.meituan.mquic.base.probe.QuicProbe;
import com.meituan.mquic.base.util.LibraryLoader;

import dianping.com.nvlinker.NvLinker;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MQuicManager {
    public static final String TAG = "MQuicManager";
    /**
     * This starts true and changes only through setQuicVersionOk. None of the guarded methods here
     * read it.
     */
    public static AtomicBoolean sQuicVersionOk = new AtomicBoolean(true);
    /**
     * This stays 0 until a load callback runs. Success stores the status as given, and failure
     * stores its negation.
     */
    public static AtomicInteger soLoadStatus = new AtomicInteger(0);
    public static final AtomicBoolean sQuicLoadedOk = new AtomicBoolean(false);

    public static void debug(boolean enable) {
        if (!isQuicLoadedOk()) {
            Logger2.log(TAG, "debug, quic not loaded.");
            return;
        }
        MQuicLogger.enabled = enable;
    }

    /**
     * Callers must handle null, because a socket is only created once the library has loaded.
     */
    public static TunnelSocket quicSocket() {
        if (!isQuicLoadedOk()) {
            Logger2.log(TAG, "quicSocket, quic not loaded.");
            return null;
        }
        return new MQuicSocket();
    }

    public static void setQuicConfig(MQuicConfig config) {
        if (!isQuicLoadedOk()) {
            Logger2.log(TAG, "setQuicConfig, quic not loaded.");
            return;
        }

        // elapsedRealtime is monotonic, so wall-clock changes do not skew the measured duration.
        // The millisecond difference is cast to int for the report.
        long start = SystemClock.elapsedRealtime();
        MQuicAsyncClientV2.nativeSetConfigV2(config);
        long end = SystemClock.elapsedRealtime();
        MonitorService.getInstance().pv4(0L, "mquic_set_config", 0, 5, 200, 10, 10, (int)(end  - start), "", "", 100);
    }

    public static void setQuicSwitch(int switchKey, int switchValue) {
        if (!isQuicLoadedOk()) {
            Logger2.log(TAG, "setQuicSwitch, quic not loaded.");
            return;
        }

        MQuicAsyncClientV2.nativeSetSwitchV2(switchKey, switchValue);
    }

    /**
     * MQUIC BUILD ONLY AFTER SO IS LOADED.
     */
    public static ConnectionConfig transform(ConnectionConfig connectionParams) {
        if (!isQuicLoadedOk()) {
            Logger2.log(TAG, "transform, quic not loaded.");
            return connectionParams;
        }

        // This builds a modified copy that forces blocking I/O, leaving the caller's object
        // untouched. When the library is not loaded the original is returned as is, so callers
        // cannot assume the mode changed.
        ConnectionConfig.Builder connBuilder = connectionParams.toBuilder();
        connBuilder.setIoMode(ConnectionConfig.IoMode.BLOCKING);
        return connBuilder.build();
    }

    /**
     * Unlike the guarded entry points, this skips the load check and only prepares the pool named
     * mquic_read_v2.
     */
    public static void initQuicThreadPool(int coreSize, boolean createIfMissing) {
        TunnelExecutors.PoolFactory.initPool("mquic_read_v2", coreSize, createIfMissing);
    }

    /**
     * There is no load check here; the call goes straight to MQuicAsyncClientV2 even if loading
     * failed.
     */
    public static boolean is0rttCompliant() {
        return MQuicAsyncClientV2.is0rttCompliant();
    }

    public static boolean isQuicLoadedOk() {
        return sQuicLoadedOk.get();
    }

    // Loads the native library and reports the load result and duration.
    static {
        // This is taken before loadLibrary, so either callback reports the time from this point to
        // when it runs.
        final long current = SystemClock.elapsedRealtime();

        LibraryLoader.loadLibrary("mquic", new LibraryLoader.LoadCallback() {
            @Override
            public void onSuccess(int status) {
                MQuicLogger.logToLogan(TAG, "load so success");
                sQuicLoadedOk.set(true);
                soLoadStatus.set(status);
                long end = SystemClock.elapsedRealtime();
                MonitorService.getInstance().pv4(0L, "mquic_load", 0, 5, status, 10, 10, (int) (end - current), "", "", 100);
                QuicProbe.getInstance(NvLinker.getContext()).start();
            }

            @Override
            public void onFailure(int status) {
                // sQuicLoadedOk stays false on this path, so every guarded method keeps returning
                // early.
                soLoadStatus.set(-status);
                long end = SystemClock.elapsedRealtime();
                MonitorService.getInstance().pv4(0L, "mquic_load", 0, 5, -status, 10, 10, (int) (end - current), "", "", 100);
            }
        });
    }

    public static boolean isQuicVersionOk() {
        return sQuicVersionOk.get();
    }

    public static void setQuicVersionOk(boolean ok) {
        sQuicVersionOk.set(ok);
    }
}
