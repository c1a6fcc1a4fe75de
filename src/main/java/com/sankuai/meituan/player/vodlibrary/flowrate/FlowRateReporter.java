/*
 * Process-wide fan-out of data-usage events for played media. report copies the URL, byte count
 * and duration of a MediaInfo into a new FlowRateEvent, tags it with the event name and a cache
 * flag, and hands it to each listener registered through addListener. The singleton owns the
 * listener list. Adding and notifying both synchronize on that instance, so a registration from
 * another thread waits until a running notification loop ends. Listeners run on the thread that
 * called report, in the order they were added.
 */
package com.sankuai.meituan.player.vodlibrary.flowrate;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class FlowRateReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile FlowRateReporter instance;
    public List<FlowRateListener> listeners;

    public interface FlowRateListener {
        void onFlowRateEvent(FlowRateEvent flowRateEvent);
    }

    /**
     * A plain data holder built by report. All listeners receive the same object, so a change one
     * listener makes to a field is visible to the listeners after it.
     */
    public static class FlowRateEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long bytes;
        public long duration;
        public String eventName;
        public String eventUrl;
        public boolean isCached;

        public FlowRateEvent() {
        }
    }

    static {
        PaladinFacade.recordId(-7419689227194532838L);
    }

    public FlowRateReporter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14842654)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14842654);
        } else {
            this.listeners = new ArrayList<>();
        }
    }

    public static FlowRateReporter getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6963480)) {
            return (FlowRateReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6963480);
        }
        // The outer check avoids taking the class lock once the instance exists; the inner check
        // stops two racing threads from both creating it.
        if (instance == null) {
            synchronized (FlowRateReporter.class) {
                if (instance == null) {
                    instance = new FlowRateReporter();
                }
            }
        }
        return instance;
    }

    public void report(MediaInfo mediaInfo, String eventName, boolean isCached) {
        Object[] objArr = {mediaInfo, eventName, new Byte(isCached ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4891546)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4891546);
            return;
        }
        // A null MediaInfo produces no event at all, while a null eventName is passed through
        // unchanged.
        if (mediaInfo == null) {
            return;
        }
        FlowRateEvent flowRateEvent = new FlowRateEvent();
        flowRateEvent.eventName = eventName;
        flowRateEvent.eventUrl = mediaInfo.url;
        flowRateEvent.bytes = mediaInfo.bytes;
        flowRateEvent.isCached = isCached;
        flowRateEvent.duration = mediaInfo.duration;
        notifyListeners(flowRateEvent);
    }

    /**
     * Holds the same instance lock as addListener, so the list cannot be changed by another thread
     * while this loop walks it.
     */
    public final synchronized void notifyListeners(FlowRateEvent flowRateEvent) {
        Object[] objArr = {flowRateEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3462727)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3462727);
        } else if (this.listeners.size() == 0) {
        } else {
            for (FlowRateListener flowRateListener : this.listeners) {
                flowRateListener.onFlowRateEvent(flowRateEvent);
            }
        }
    }

    /**
     * Null listeners are ignored. A listener added twice is stored twice and is called twice for
     * each event.
     */
    public synchronized void addListener(FlowRateListener flowRateListener) {
        Object[] objArr = {flowRateListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7544907)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7544907);
        } else if (flowRateListener == null) {
        } else {
            this.listeners.add(flowRateListener);
        }
    }
}
