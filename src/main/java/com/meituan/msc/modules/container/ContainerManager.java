/*
 * Keeps an ordered list of container activities, with one manager per runtime plus a process-wide
 * one that has no runtime. Every add or remove on a runtime's manager is mirrored into the global
 * one. So the global list spans all runtimes, while each runtime's list holds only its own
 * containers.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;

import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.List;

/** The container activities of a runtime (or, from getInstance, of the process), newest last. */
public class ContainerManager {
    private static final ContainerManager GLOBAL = new ContainerManager(null);

    private final AppRuntime runtime;
    private final List<MSCActivity> containers = new ArrayList<>();

    public ContainerManager(AppRuntime runtime) {
        this.runtime = runtime;
    }

    public static ContainerManager getInstance() {
        return GLOBAL;
    }

    public void addContainer(MSCActivity activity) {
        synchronized (this) {
            // Removing first means re-adding an existing activity moves it to the end, which is
            // the top, instead of listing it twice.
            containers.remove(activity);
            containers.add(activity);
        }
        // The mirror call happens after this lock is released, so no thread ever holds two
        // managers' locks at once. The check keeps the global manager from calling itself.
        if (this != GLOBAL) {
            GLOBAL.addContainer(activity);
        }
    }

    public void removeContainer(MSCActivity activity) {
        synchronized (this) {
            containers.remove(activity);
        }
        if (this != GLOBAL) {
            GLOBAL.removeContainer(activity);
        }
    }

    public synchronized List<MSCActivity> getContainers() {
        // Returns a copy, so callers can iterate while containers are added or removed.
        return new ArrayList<>(containers);
    }

    public synchronized MSCActivity getTopContainer() {
        return containers.isEmpty() ? null : containers.get(containers.size() - 1);
    }

    public Activity getTopActivity() {
        return getTopContainer();
    }

    public PageStackHost getTopPageStack() {
        MSCActivity top = getTopContainer();
        return top == null ? null : top.getPageStack();
    }

    public PageHost getTopPageHost() {
        PageStackHost stack = getTopPageStack();
        return stack == null ? null : stack.getTopHost();
    }

    public void recordLoadError(String appId, int errorCode, String message) {
        MSCLogger.error("ContainerManager", "load error", appId, errorCode, message, runtime);
    }
}
