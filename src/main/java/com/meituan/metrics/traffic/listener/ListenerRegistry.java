/*
 * Sorts registered traffic listeners by the callback interfaces they implement, with one list per
 * interface, behind a shared instance built eagerly. addListener and removeListener test each
 * interface with instanceof, and the getters hand out the live lists to whoever dispatches events.
 * Each list is a CopyOnWriteArrayList, so dispatchers can iterate while other threads add or
 * remove.
 */
package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.traffic.BaseTrafficListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built at class load and returned by getInstance; the constructor is public, so separate
     * registries can still be created.
     */
    public static final ListenerRegistry instance = new ListenerRegistry();
    public List<BaseTrafficListener> allListeners;
    public List<HeaderListener> headerListeners;
    public List<IndexedRecordListener> indexedRecordListeners;
    public List<JsonEventListener> jsonListeners;
    public List<RecordListener> recordListeners;
    public List<NetStatListener> statListeners;

    public ListenerRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy handles construction, the body returns before any list is created here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12967503)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12967503);
            return;
        }
        // Copy-on-write lists give iterators a snapshot, so a listener removed during dispatch
        // still receives the current event and no ConcurrentModificationException is thrown.
        this.allListeners = new CopyOnWriteArrayList<>();
        this.headerListeners = new CopyOnWriteArrayList<>();
        this.recordListeners = new CopyOnWriteArrayList<>();
        this.jsonListeners = new CopyOnWriteArrayList<>();
        this.indexedRecordListeners = new CopyOnWriteArrayList<>();
        this.statListeners = new CopyOnWriteArrayList<>();
    }

    public static ListenerRegistry getInstance() {
        return instance;
    }

    /**
     * Takes the base TrafficListener type, so callers need not know which sub-interfaces an object
     * implements.
     */
    public void addListener(TrafficListener trafficListener) {
        Object[] objArr = {trafficListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15171990)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15171990);
            return;
        }
        // These are independent ifs, not else-ifs, so a listener that implements both
        // HeaderListener and RecordListener lands in both lists. A bare TrafficListener that
        // matches none is stored nowhere. Adding the same object twice stores it twice.
        if (trafficListener instanceof HeaderListener) {
            this.headerListeners.add((HeaderListener) trafficListener);
        }
        if (trafficListener instanceof RecordListener) {
            this.recordListeners.add((RecordListener) trafficListener);
        }
        if (trafficListener instanceof JsonEventListener) {
            this.jsonListeners.add((JsonEventListener) trafficListener);
        }
        if (trafficListener instanceof IndexedRecordListener) {
            this.indexedRecordListeners.add((IndexedRecordListener) trafficListener);
        }
        if (trafficListener instanceof NetStatListener) {
            this.statListeners.add((NetStatListener) trafficListener);
        }
    }

    public void removeListener(TrafficListener trafficListener) {
        Object[] objArr = {trafficListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2879244)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2879244);
            return;
        }
        // List.remove drops only the first occurrence in each matching list, so a listener added
        // twice needs two removals.
        if (trafficListener instanceof HeaderListener) {
            this.headerListeners.remove(trafficListener);
        }
        if (trafficListener instanceof RecordListener) {
            this.recordListeners.remove(trafficListener);
        }
        if (trafficListener instanceof JsonEventListener) {
            this.jsonListeners.remove(trafficListener);
        }
        if (trafficListener instanceof IndexedRecordListener) {
            this.indexedRecordListeners.remove(trafficListener);
        }
        if (trafficListener instanceof NetStatListener) {
            this.statListeners.remove(trafficListener);
        }
    }

    @Deprecated
    public final List<BaseTrafficListener> getAllListeners() {
        return this.allListeners;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change the registry's own
     * contents.
     */
    public final List<HeaderListener> getHeaderListeners() {
        return this.headerListeners;
    }

    public final List<RecordListener> getRecordListeners() {
        return this.recordListeners;
    }

    public final List<JsonEventListener> getJsonListeners() {
        return this.jsonListeners;
    }

    public final List<IndexedRecordListener> getIndexedRecordListeners() {
        return this.indexedRecordListeners;
    }

    public final List<NetStatListener> getStatListeners() {
        return this.statListeners;
    }
}
