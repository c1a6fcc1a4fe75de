/*
 * Keeps the state that one page's runtime shares across threads: components looked up by their
 * ref, lifecycle listeners and worker contexts. Registration goes through synchronized methods,
 * while the component map is a concurrent map read without the lock. destroy() empties all three,
 * calling each listener's reset and then clear on the way.
 */
package com.sankuai.waimai.machpro.instance;

import android.content.Context;
import android.view.ViewGroup;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.worker.MPWorkerContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One MachPro page shown in a container view: the components it named, its lifecycle listeners and the
 * worker contexts attached to it.
 */
public class MPInstance {
    private final Context context;
    private final ViewGroup containerView;
    /**
     * ConcurrentHashMap rejects null keys and values, which is why put and find screen out null
     * first.
     */
    private final Map<String, MPComponent<?>> namedComponents = new ConcurrentHashMap<>();
    private final List<MachInstanceLifecycle> lifecycles = new ArrayList<>();
    private final List<MPWorkerContext> workerContexts = new ArrayList<>();

    public MPInstance(Context context, ViewGroup containerView) {
        this.context = context;
        this.containerView = containerView;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public void putComponent(String ref, MPComponent<?> component) {
        if (ref != null && component != null) {
            namedComponents.put(ref, component);
        }
    }

    /** The component the page named ref, or null. */
    public MPComponent<?> findComponent(String ref) {
        return ref == null ? null : namedComponents.get(ref);
    }

    /** Lays the page out again after JS changed it. */
    public void requestRender() {
        if (containerView != null) {
            containerView.requestLayout();
        }
    }

    public synchronized void registerLifecycle(MachInstanceLifecycle lifecycle) {
        // A listener already present is not added twice.
        if (lifecycle != null && !lifecycles.contains(lifecycle)) {
            lifecycles.add(lifecycle);
        }
    }

    public synchronized void attachWorkerContext(MPWorkerContext workerContext) {
        if (workerContext != null && !workerContexts.contains(workerContext)) {
            workerContexts.add(workerContext);
        }
    }

    public synchronized List<MPWorkerContext> getWorkerContexts() {
        // Returns a copy, so callers can iterate without holding the lock.
        return new ArrayList<>(workerContexts);
    }

    /** Ends the page: each lifecycle listener is reset, then cleared. */
    public void destroy() {
        List<MachInstanceLifecycle> copy;
        // The list is copied and emptied under the lock, and the listeners run outside it on the
        // copy, so a listener that registers again during reset does not disturb the loop.
        synchronized (this) {
            copy = new ArrayList<>(lifecycles);
            lifecycles.clear();
            workerContexts.clear();
        }
        for (MachInstanceLifecycle lifecycle : copy) {
            lifecycle.reset();
            lifecycle.clear();
        }
        // Cleared last, so listeners can still look components up while they reset.
        namedComponents.clear();
    }
}
