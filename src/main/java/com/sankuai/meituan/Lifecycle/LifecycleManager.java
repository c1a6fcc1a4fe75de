package com.sankuai.meituan.Lifecycle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Process-wide access point to the shared lifecycle dispatcher; all tracking state lives in the
 * superclass.
 */
public class LifecycleManager extends ActivityLifecycleDispatcher {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1599382917143208643L);
    }

    public static volatile LifecycleManager managerInstance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public LifecycleManager() {
    }

    /**
     * Double-checked lazy creation; managerInstance is volatile so another thread never sees a
     * half-built object. When PatchProxy reports support, the dispatched body replaces this one.
     */
    public static LifecycleManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LifecycleManager.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10720998)) {
            if (managerInstance == null) {
                synchronized (LifecycleManager.class) {
                    if (managerInstance == null) {
                        managerInstance = new LifecycleManager();
                    }
                }
            }

            return managerInstance;
        } else {
            return (LifecycleManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10720998);
        }
    }

    /** Registers the dispatcher with the application once, so its listeners hear foreground/background changes. */
    public static void attach(android.content.Context context) {
        android.content.Context app = context == null ? null : context.getApplicationContext();
        LifecycleManager manager = getInstance();
        synchronized (LifecycleManager.class) {
            if (!manager.attached && app instanceof android.app.Application) {
                ((android.app.Application) app).registerActivityLifecycleCallbacks(manager);
                manager.attached = true;
            }
        }
    }

    private boolean attached;
}
