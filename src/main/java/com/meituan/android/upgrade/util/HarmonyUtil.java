/*
 * Detects whether the device runs HarmonyOS by reflectively calling a static getOsBrand method on
 * a system class and comparing its result to "harmony", ignoring case. Devices whose manufacturer
 * is not Huawei are never probed.
 */
package com.meituan.android.upgrade.util;

import android.os.Build;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HarmonyUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(7257923430607462370L);
    }
    public static boolean isHarmonyOs() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch redirect is set and supports this method, its dispatched result replaces the
        // whole check below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2010787)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2010787);
        } else if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        } else {
            try {
                // Huawei exposes the OS brand through a hidden system class
                Class<?> c = Class.forName("com.huawei.system.BuildEx");
                // The Class object is passed as the receiver, which a static method ignores. A
                // missing class or method, or a null brand making toString throw, ends in the
                // catch and gives false.
                return "harmony".equalsIgnoreCase(c.getMethod("getOsBrand").invoke(c).toString());
            } catch (Exception e) {
                return false;
            }
        }
    }
}
