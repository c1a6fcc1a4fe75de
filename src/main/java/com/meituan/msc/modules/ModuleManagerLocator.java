/*
 * Lazily supplies one shared ModuleManager, taking the first implementation that
 * ServiceLoaderManager registers for that interface. getManager uses double-checked locking on the
 * volatile field, so the lookup runs under the ModuleManager class lock. It returns null while no
 * implementation is found.
 */
package com.meituan.msc.modules;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.manager.ModuleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

public class ModuleManagerLocator {
    static {
        PaladinFacade.recordId(6188551402374582078L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile ModuleManager manager;

    public static ModuleManager getManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a Robust patch redirect supports this call, the patched result is returned and the
        // lookup is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8560005)) {
            return (ModuleManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8560005);
        }
        if (manager == null) {
            synchronized (ModuleManager.class) {
                // Checked again inside the lock so threads that were waiting do not load a second
                // instance.
                if (manager == null) {
                    List loadServices = ServiceLoaderManager.loadServices(ModuleManager.class, null);
                    // A null or empty list leaves manager null, so the next call tries the lookup
                    // again.
                    if (loadServices != null && !loadServices.isEmpty()) {
                        manager = (ModuleManager) loadServices.get(0);
                    }
                }
            }
        }
        return manager;
    }
}
