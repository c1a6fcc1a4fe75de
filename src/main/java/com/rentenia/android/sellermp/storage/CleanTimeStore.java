/*
 * Stores the last clean time in milliseconds for each cleaning scenario key, in the kuailv_seller
 * CIPStorageCenter, and decides whether the interval has passed.
 */
package com.rentenia.android.sellermp.storage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class CleanTimeStore {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-5804440186075997680L);
    }

    public static long getLastCleanTime(String key) {
        // An empty key reads as 0, so shouldClean treats it as due once the interval since time
        // zero has passed.
        if (TextUtils.isEmpty(key)) return 0;
        CIPStorageCenter cip = CIPStorageCenter.instance(com.meituan.android.singleton.AppContextHolder.getContext(), "kuailv_seller", 2);
        return cip.getLong(key, 0);
    }

    public static boolean shouldClean(String key, int cleanDuration) {
        // Hours are scaled to milliseconds in long arithmetic; for example, 24 gives 86,400,000.
        // abs measures the distance either way, so a stored time far enough in the future also
        // triggers a clean.
        return Math.abs(System.currentTimeMillis() - getLastCleanTime(key)) >= cleanDuration * 3600000L;
    }

    /**
     * 记录清理时间
     *
     * @param key  清理场景
     * @param time 清理时间
     */
    public static void setLastCleanTime(String key, long time) {
        // Empty keys are never written.
        if (TextUtils.isEmpty(key)) return;
        CIPStorageCenter cip = CIPStorageCenter.instance(com.meituan.android.singleton.AppContextHolder.getContext(), "kuailv_seller", 2);
        cip.setLong(key, time);
    }
}
