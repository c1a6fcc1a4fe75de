/*
 * Process-wide registry of MRNLifecycleListener instances, created lazily by getInstance. On
 * creation it seeds the list with the implementations ServiceLoaderManager finds. After that,
 * addListener and removeListener change the list at runtime, and notifyListeners hands each
 * lifecycle event and its MRNEventInfo to every listener in list order. The list is a
 * CopyOnWriteArrayList, so each notification iterates a snapshot, and a listener added or removed
 * during a loop does not disturb that loop.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.event.listeners.MRNLifecycleListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MRNListener 统一管理类
 */
public class MRNListenerManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 监听器列表
     */
    public List<MRNLifecycleListener> listeners;

    public static volatile MRNListenerManager instance;

    public MRNListenerManager() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNListenerManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9668256)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9668256);
            return;
        }
        // A null result from the service loader falls back to an empty list, so on this path
        // listeners is never null.
        List<MRNLifecycleListener> lifecycleListeners = ServiceLoaderManager.loadServices(MRNLifecycleListener.class, null);
        listeners = null == lifecycleListeners ?
                new CopyOnWriteArrayList<MRNLifecycleListener>() :
                new CopyOnWriteArrayList<MRNLifecycleListener>(lifecycleListeners);
    }

    public static MRNListenerManager getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNListenerManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 13786557)) {
            return (MRNListenerManager) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 13786557);
        }
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance; volatile makes the fully built object visible to the unlocked
        // first check.
        if (null == instance) {
            synchronized (MRNListenerManager.class) {
                if (null == instance) {
                    instance = new MRNListenerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 【发布】notifyListeners of Lifecycle Event
     *
     * @param lifecycle - 当前发生的生命周期事件类型
     * @param info - 事件相关的上下文参数
     */
    public void notifyListeners(MRNContainerLifecycle lifecycle, MRNEventInfo info) {
        Object[] os = {lifecycle, info};
        ChangeQuickRedirect changeQuickRedirect = MRNListenerManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15571159)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15571159);
            return;
        }
        // With no listeners there is nothing to dispatch, so the method returns before iterating.
        if (listeners == null || listeners.size() < 1) {
            return;
        }

        // Listeners run synchronously on the caller's thread; one that throws ends the loop, and
        // the listeners after it miss that event.
        for (MRNLifecycleListener listener : listeners) {
            listener.onLifecycle(lifecycle, info);
        }
    }

    public void addListener(MRNLifecycleListener listener) {
        Object[] os = {listener};
        ChangeQuickRedirect changeQuickRedirect = MRNListenerManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14328763)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14328763);
            return;
        }
        // There is no duplicate check: adding the same listener twice makes it receive every event
        // twice, and one removeListener call takes out only the first occurrence.
        listeners.add(listener);
    }

    public void removeListener(MRNLifecycleListener listener) {
        Object[] os = {listener};
        ChangeQuickRedirect changeQuickRedirect = MRNListenerManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2540807)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2540807);
            return;
        }
        listeners.remove(listener);
    }
}
