/*
 * Loads, once per instance, the saved init status and bhook record string from per-process
 * storage, and keeps them in a lazily created singleton. Both getters trigger the load on first
 * use. The load is synchronized and guarded by loaded, so concurrent first calls read storage
 * once. Before loading the fields hold the constructor defaults; after loading, absent keys give
 * -1 and "nil".
 */
package com.meituan.metrics;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.helpers.MetricxHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeToolsStatusCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public volatile int maxRecords;

    public volatile AtomicBoolean flag;

    public volatile int lastInitStatus;
    public volatile String lastBhookRecords;
    public volatile boolean loaded;

    public NativeToolsStatusCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 607489)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 607489);
            return;
        }
        this.maxRecords = 1000;
        this.flag = new AtomicBoolean(false);
        this.lastInitStatus = 1000;
        this.lastBhookRecords = "";
        this.loaded = false;
    }

    /**
     * volatile plus the second null check under the class lock means getInstance creates one
     * instance even when first called from several threads at once.
     */
    public static volatile NativeToolsStatusCache instance;

    public static NativeToolsStatusCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12955419)) {
            return (NativeToolsStatusCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12955419);
        }
        if (instance == null) {
            synchronized (NativeToolsStatusCache.class) {
                if (instance == null) {
                    instance = new NativeToolsStatusCache();
                }
            }
        }
        return instance;
    }

    public String getLastBhookRecords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14205984)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14205984);
        }
        // loaded is volatile, so this unlocked check costs little after the first load; loadStatus
        // checks it again under the lock.
        if (!this.loaded) {
            loadStatus();
        }
        return lastBhookRecords;
    }

    public int getLastInitStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6982607)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6982607)).intValue();
        }
        if (!this.loaded) {
            loadStatus();
        }
        return lastInitStatus;
    }

    public final synchronized void loadStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4773595)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4773595);
        } else if (!this.loaded) {
            this.loaded = true;
            Context context = MetricxHelper.getInstance().getContext();
            // The storage name is the prefix plus the current process name, so each process reads
            // only its own saved values.
            CIPStorageCenter center = CIPStorageCenter.instance(context, "nativetools_last_status_" + ProcessUtils.getCurrentProcessName(context), 2);
            // These fallbacks, -1 and "nil", differ from the constructor defaults 1000 and "", so
            // a caller can tell a missing stored value from an unloaded one.
            this.lastInitStatus = center.getInteger("last_init_status", -1);
            this.lastBhookRecords = center.getString("last_bhook_records", "nil");
        }
    }
}
