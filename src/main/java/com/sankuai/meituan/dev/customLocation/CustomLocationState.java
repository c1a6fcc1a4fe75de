/*
 * Process-wide holder for a custom location override: a status code plus coordinates. isReady
 * reports whether the status marks the override as active.
 */
package com.sankuai.meituan.dev.customLocation;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomLocationState {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a status written on one thread is seen by isReady on another. The coordinates
     * are plain fields and get no such guarantee.
     */
    public static volatile int status = 0; // 2 表示自定义定位生效
    public static double latitude = 0;
    public static double longitude = 0;

    static {
        PaladinFacade.recordId(-8752712397391545160L);
    }

    /**
     * 判断自定义定位是否生效
     *
     * @return true-生效，false-不生效
     */
    public static boolean isReady() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 15224464)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 15224464);
        }
        // Any status other than exactly 2 counts as not active, including the initial 0.
        if (status == 2) {
            return true;
        } else {
            return false;
        }
    }
}
