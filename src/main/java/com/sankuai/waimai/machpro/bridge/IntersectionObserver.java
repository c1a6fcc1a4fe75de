/*
 * Tracks how far observed components intersect and turns threshold crossings into batched callback
 * events. An entry is created on demand for each component and remembers the last threshold
 * reported for it. checkIntersection queues an event when a higher ratio lands on a new threshold,
 * and flushEvents hands the queued batch to the callback in one call. Entries hold their
 * components weakly, and resetting an entry lets it report again from scratch.
 */
package com.sankuai.waimai.machpro.bridge;

import android.view.View;

import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.util.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IntersectionObserver {
    public MPJSCallBack callback;
    public MPComponent component;
    public List<Float> thresholds;
    /**
     * Matched by component identity, and obtainEntry adds a component only when no entry already
     * holds it.
     */
    public List<ObservedEntry> entries;
    public MachArray pendingEvents;

    public static class ObservedEntry {
        public float ratio;
        public WeakReference<MPComponent> componentRef;

        public ObservedEntry(MPComponent component) {
            // -1 sits below any ratio of 0 or more, so the first check of a fresh entry can report
            // even a threshold of 0.
            this.ratio = -1.0f;
            this.componentRef = new WeakReference<>(component);
        }

        public MPComponent getComponent() {
            return componentRef == null ? null : componentRef.get();
        }

        public View getView() {
            return getComponent() != null ? getComponent().getView() : null;
        }

        public void reset() {
            this.ratio = -1.0f;
        }
    }

    public IntersectionObserver(MPJSCallBack callback, MPComponent component, Object thresholdsParam) {
        this.thresholds = new ArrayList<>();
        this.entries = new LinkedList<>();
        this.pendingEvents = new MachArray();
        this.callback = callback;
        this.component = component;
        // An array gives one threshold per element and a lone number gives one. Anything else,
        // including null, falls back to the single threshold 0. Thresholds keep the given order.
        if (thresholdsParam instanceof MachArray) {
            MachArray arr = (MachArray) thresholdsParam;
            for (int i = 0; i < arr.size(); i++) {
                float value = ErrorReporter.toFloat(arr.get(i));
                this.thresholds.add(value);
            }
        } else if(thresholdsParam instanceof Double || thresholdsParam instanceof Integer || thresholdsParam instanceof Float){
            float value = ErrorReporter.toFloat(thresholdsParam);
            this.thresholds.add(value);
        } else {
            this.thresholds.add(0f);
        }
    }

    public void checkIntersection(IntersectionObserver.ObservedEntry observedEntry, float ratio) {
        // Only a ratio above the last reported threshold goes on. Once 0.5 is reported, a later
        // 0.3 is ignored until the entry is reset.
        if (!(ratio > observedEntry.ratio)) return;
        int nextIndex;
        for(nextIndex = 0; nextIndex < this.thresholds.size(); ++nextIndex) {
            if (this.thresholds.get(nextIndex).floatValue() > ratio) {
                break;
            }
        }

        // idx is the threshold just before the first one above ratio. With thresholds [0, 0.5, 1]
        // and ratio 0.7, the scan stops at 1, idx is 1 and 0.5 is reported. A ratio below the
        // first threshold gives -1 and no event.
        int idx = nextIndex - 1;
        if (idx >= 0 && this.thresholds.get(idx).floatValue() != observedEntry.ratio) {
            observedEntry.ratio = this.thresholds.get(idx).floatValue();
            MachMap eventData = new MachMap();
            // The target is null if the component has already been garbage collected.
            eventData.put("target", observedEntry.componentRef.get());
            eventData.put("intersectionRatio", observedEntry.ratio);
            this.pendingEvents.add(eventData);
        }
    }

    public void flushEvents() {
        if (this.pendingEvents.size() > 0) {
            this.callback.invoke(this.pendingEvents);
            // A fresh array replaces the one handed to the callback, so later events never land in
            // the batch already sent.
            this.pendingEvents = new MachArray();
        }
    }

    public IntersectionObserver.ObservedEntry obtainEntry(MPComponent component) {
        boolean exists = false;
        IntersectionObserver.ObservedEntry result = null;

        if (component == null) {
            return result;
        }
        
        Iterator<IntersectionObserver.ObservedEntry> iterator = this.entries.iterator();

        while(iterator.hasNext()) {
            IntersectionObserver.ObservedEntry existingEntry = iterator.next();
            if (existingEntry.getComponent() == component) {
                result = existingEntry;
                exists = true;
                break;
            }
        }

        if (!exists) {
            result = new IntersectionObserver.ObservedEntry(component);
            this.entries.add(result);
        }

        return result;
    }

    public void removeEntry(MPComponent component) {
        // Walking backward keeps earlier indices valid after each removal, so every matching entry
        // is removed.
        for(int i = this.entries.size() - 1; i >= 0; --i) {
            if (this.entries.get(i).getComponent() == component) {
                this.entries.remove(i);
            }
        }
    }

    public void clearEntries() {
        this.entries.clear();
    }

    public MPComponent getComponent() {
        return this.component;
    }

    public List<IntersectionObserver.ObservedEntry> getEntries() {
        return this.entries;
    }

    public void resetEntry(IntersectionObserver.ObservedEntry entry) {
        entry.reset();
    }
}
