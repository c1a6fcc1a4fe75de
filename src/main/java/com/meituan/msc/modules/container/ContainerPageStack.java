/*
 * Keeps one container's page hosts in push order, with the last one as the top, and notifies page
 * lifecycle listeners when hosts are pushed or removed. Each listener stays registered with an
 * enabled flag, so it can be muted without losing its place in the order. All state is guarded by
 * the instance lock, but listener callbacks run outside it. Page and view lookups go from host to
 * controller to page and yield null at any missing step.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.PageController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The page stack of one container activity. It holds the container's page hosts; page views and
 * controllers come from the renderer engine, so without one those lookups give null.
 */
public class ContainerPageStack implements PageStackHost {
    private final MSCActivity activity;
    private final String containerId;
    private final List<PageHost> hosts = new ArrayList<>();
    /**
     * Insertion-ordered, so enabled listeners are called in the order they were first added.
     */
    private final Map<PageLifecycleListener, Boolean> listeners = new LinkedHashMap<>();

    public ContainerPageStack(MSCActivity activity, String containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void push(PageHost host) {
        List<PageLifecycleListener> toCall;
        synchronized (this) {
            // No duplicate check here; MSCActivity looks the host up by page id before pushing it.
            hosts.add(host);
            // The enabled listeners are copied while locked and called after the lock is released.
            // So listener code never runs under the lock, and it may add, remove or toggle
            // listeners without disturbing the loop.
            toCall = enabledListeners();
        }
        for (PageLifecycleListener listener : toCall) {
            listener.onPageShow(host);
        }
    }

    public void remove(PageHost host) {
        List<PageLifecycleListener> toCall;
        synchronized (this) {
            // An absent host returns without notifying, so removing the same host twice fires
            // onPageDestroy only once.
            if (!hosts.remove(host)) {
                return;
            }
            toCall = enabledListeners();
        }
        for (PageLifecycleListener listener : toCall) {
            listener.onPageDestroy(host);
        }
    }

    private List<PageLifecycleListener> enabledListeners() {
        List<PageLifecycleListener> enabled = new ArrayList<>();
        for (Map.Entry<PageLifecycleListener, Boolean> entry : listeners.entrySet()) {
            if (entry.getValue()) {
                enabled.add(entry.getKey());
            }
        }
        return enabled;
    }

    @Override
    public synchronized void addPageListener(PageLifecycleListener listener) {
        // Re-adding a known listener keeps its current flag, so it does not re-enable a disabled
        // listener.
        if (!listeners.containsKey(listener)) {
            listeners.put(listener, Boolean.TRUE);
        }
    }

    @Override
    public synchronized void removePageListener(PageLifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void registerListener(PageLifecycleListener listener) {
        addPageListener(listener);
    }

    @Override
    public void unregisterListener(PageLifecycleListener listener) {
        removePageListener(listener);
    }

    @Override
    public synchronized void setListenerEnabled(PageLifecycleListener listener, boolean enabled) {
        // Unknown listeners are ignored, so toggling never registers anything.
        if (listeners.containsKey(listener)) {
            listeners.put(listener, enabled);
        }
    }

    @Override
    public synchronized int getPageCount() {
        return hosts.size();
    }

    @Override
    public PageController getPageAt(int index) {
        PageHost host = getHostAt(index);
        return host == null ? null : host.getPageInstance();
    }

    @Override
    public PageController getCurrentPage() {
        PageHost host = getTopHost();
        return host == null ? null : host.getPageInstance();
    }

    @Override
    public Page getCurrentPageView() {
        PageController controller = getCurrentPage();
        return controller == null ? null : controller.getCurrentPage();
    }

    @NonNull
    @Override
    public synchronized List<PageHost> getHosts() {
        return new ArrayList<>(hosts);
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public synchronized boolean isStackEmpty() {
        return hosts.isEmpty();
    }

    @Override
    public synchronized boolean isPageAtVisible(int index) {
        // True only for the top index while the activity is not paused. With three hosts, index 2
        // is visible and index 1 is not. On an empty stack, size minus one is -1, and the index >=
        // 0 check rejects it.
        return index == hosts.size() - 1 && index >= 0 && !activity.isContainerPaused();
    }

    @Override
    public Page getPageViewAt(int index) {
        PageController controller = getPageAt(index);
        return controller == null ? null : controller.getCurrentPage();
    }

    @Override
    public synchronized PageHost getHostAt(int index) {
        // Out-of-range indexes give null instead of throwing.
        return index >= 0 && index < hosts.size() ? hosts.get(index) : null;
    }

    @Override
    public synchronized PageHost getTopHost() {
        return hosts.isEmpty() ? null : hosts.get(hosts.size() - 1);
    }

    /** The host whose page id is the given id. */
    @Override
    public synchronized PageHost getHostByIndex(int index) {
        for (PageHost host : hosts) {
            if (host.getPageId() == index) {
                return host;
            }
        }
        return null;
    }

    @Override
    public Page getPageViewByIndex(int index) {
        PageHost host = getHostByIndex(index);
        PageController controller = host == null ? null : host.getPageInstance();
        // The same id selects both the host and the page within that host's controller.
        return controller == null ? null : controller.getPageById(index);
    }

    @Override
    public String getContainerId() {
        return containerId;
    }
}
