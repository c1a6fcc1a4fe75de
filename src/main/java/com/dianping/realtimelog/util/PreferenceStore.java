/*
 * Process-wide singleton that wraps a CIPStorageCenter store named after the current process, with
 * getLong and putLong passing straight through. The instance is built on the first getInstance
 * call through the holder class. RealtimeLogInitializer must therefore already supply an app
 * context by then.
 */
package com.dianping.realtimelog.util;

import com.dianping.realtimelog.collector.RealtimeLogInitializer;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public final class PreferenceStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor's unpatched path.
     */
    public CIPStorageCenter storage;

    public static class PreferenceStoreHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Initialized lazily when getInstance first touches this holder class; JVM class
         * initialization makes that happen once.
         */
        public static final PreferenceStore instance = new PreferenceStore();
    }

    static {
        PaladinFacade.recordId(1533592492399237034L);
    }

    private PreferenceStore() {
        String name;
        Object[] objectArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, this, changeQuickRedirect2, 2187080)) {
            PatchProxy.accessDispatch(objectArr, this, changeQuickRedirect2, 2187080);
            return;
        }
        // Each process gets its own store; for example, process "app:push" uses
        // "lsc_collector_app:push".
        name = "lsc_collector_" + ProcessUtils.getCurrentProcessName(RealtimeLogInitializer.getAppContext());
        this.storage = CIPStorageCenter.instance(RealtimeLogInitializer.getAppContext(), name, 2);
    }

    public static PreferenceStore getInstance() {
        return PreferenceStoreHolder.instance;
    }

    public long getLong(String key, long defValue) {
        Object[] objectArr = {key, Long.valueOf(defValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, this, changeQuickRedirect2, 376341)) {
            return ((Long) PatchProxy.accessDispatch(objectArr, this, changeQuickRedirect2, 376341)).longValue();
        }
        // Returns defValue when the key has not been stored.
        return this.storage.getLong(key, defValue);
    }

    public boolean putLong(String key, long value) {
        Object[] objectArr = {key, Long.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, this, changeQuickRedirect2, 2833090)) {
            return ((Boolean) PatchProxy.accessDispatch(objectArr, this, changeQuickRedirect2, 2833090)).booleanValue();
        }
        // Returns whatever setLong reports for the write.
        return this.storage.setLong(key, value);
    }
}
