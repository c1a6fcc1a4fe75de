/*
 * Keeps a per-registry map from numeric ids to components, but draws the ids from a counter shared
 * by every registry. Lookups read the map directly, and removals are deferred to the main handler.
 */
package com.sankuai.waimai.machpro.bridge;

import android.support.annotation.MainThread;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.util.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry
{
    /**
     * This counter is static, so ids keep rising across all registries in the process, starting at
     * 0.
     */
    public static long nextId = 0;
    public Map<Long, MPComponent> components;

    public ComponentRegistry(){
        components = new HashMap<>();
    }

    public long allocateId(){
        // Post-increment means the first call returns 0 and leaves the counter at 1.
        return nextId++;
    }

    public MPComponent getComponent(long componentId){
        return components.get(componentId);
    }

    @MainThread
    public void putComponent(long componentId, MPComponent component){
        components.put(componentId, component);
    }

    public void removeComponent(final long componentId) {
        // removal is posted to the handler so it runs on the same thread as putComponent
        ErrorReporter.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                components.remove(componentId);
            }
        });
    }
}
