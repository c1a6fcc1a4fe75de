/*
 * Static helpers that read and write long and string values through the CIPStorageCenter instance
 * for a given context and taskTag, always opened with mode 2. isSupported reports whether storage
 * may be used: it needs a non-null context and the cacheEnabled flag of the MPEnvironment config.
 * None of the accessors checks isSupported itself, so callers decide whether to consult it first.
 * Each method can be taken over through PatchProxy before its own body runs.
 */
package com.sankuai.waimai.mach;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.MPEnvironment;

public class CipStorageUtils {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3815832244807008870L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取Long值，同步方法
     */
    public static Long getLong3(Context mContext, String taskTag, String key, Long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{mContext, taskTag, key, defaultValue}, null, changeQuickRedirect, 5532213)) {
            return  (Long)PatchProxy.accessDispatch(new Object[]{mContext, taskTag, key, defaultValue}, null, changeQuickRedirect, 5532213);
        } else {
            // defaultValue is unboxed here, so it must not be null; the stored long, or that
            // default, comes back boxed.
            return CIPStorageCenter.instance(mContext, taskTag, 2).getLong(key, defaultValue.longValue());
        }
    }

    public static String getString6(Context mContext, String taskTag, String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{mContext, taskTag, key, defaultValue}, null, changeQuickRedirect, 16319982)){
            return (String)PatchProxy.accessDispatch(new Object[]{mContext, taskTag, key, defaultValue}, null, changeQuickRedirect, 16319982);
        }
        // Unlike getLong3, the default is passed through as-is, so a null default can be returned.
        return CIPStorageCenter.instance(mContext, taskTag, 2).getString(key, defaultValue);
    }

    public static void putLong(Context mContext, String taskTag, String key, Long value) {
        if (PatchProxy.isSupport(new Object[]{mContext, taskTag, key, value}, null, changeQuickRedirect, 6385516)) {
            PatchProxy.accessDispatch(new Object[]{mContext, taskTag, key, value}, null, changeQuickRedirect, 6385516);
        } else {
            // value is unboxed before storing, so a null value is not accepted.
            CIPStorageCenter.instance(mContext, taskTag, 2).setLong(key, value.longValue());
        }
    }

    /**
     * storage是否支持
     */
    public static boolean isSupported(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15167720)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 15167720);
        } else {
            // The null test runs first and short-circuits, so the environment config is only read
            // for a non-null context.
            return context != null && MPEnvironment.getInstance().getConfig().cacheEnabled;
        }
    }
}
