/*
 * Chooses a CpuUsageProvider by the running Android API level: below O (API 26) it builds a
 * LegacyCpuUsageProvider, otherwise a TopCpuUsageProvider that reads usage from the top command.
 */
package com.sankuai.meituan.mtliveqos.utils.cpu;

import android.os.Build;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CpuUsageProviderFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-491774983662479366L);
    }

    public static CpuUsageProvider createProvider() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CpuUsageProviderFactory.changeQuickRedirect;
        // When a patch redirect supports this method, its result is returned instead of choosing
        // by API level.
        if (PatchProxy.isSupport(args, null, redirect, 8378153)) {
            return (CpuUsageProvider) PatchProxy.accessDispatch(args, null, redirect, 8378153);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new LegacyCpuUsageProvider();
        } else {
            return new TopCpuUsageProvider();
        }
    }
}
