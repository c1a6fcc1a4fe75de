/*
 * Routes named events to listeners through one process-wide instance. getInstance returns the
 * instance held by InstanceHolder, which is created when that class is first loaded.
 * notifyListeners looks up the list for an event name and passes the raw JSON string to each
 * listener's onEvent while holding the instance lock. The listeners map is public, and this file
 * only reads from it.
 */
package com.meituan.android.recce.common.bridge.eventCenter;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventCenter {
    // Set by Robust when a hot patch is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6003801129938216433L);
    }
    /**
     * Keyed by event name; a name with no entry has no listeners and is ignored.
     */
    public Map<String,List<EventListener>> listeners;

    public EventCenter(){
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EventCenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1593137)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1593137);
            return;
        }
        listeners = new HashMap<>();
    }

    public static EventCenter getInstance(){
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EventCenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8839192)) {
            return (EventCenter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8839192);
        }
        return EventCenter.InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, and the JVM makes that
     * initialization thread-safe.
     */
    public static class InstanceHolder{
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final EventCenter INSTANCE = new EventCenter();

        public static EventCenter getInstance(){
            return EventCenter.InstanceHolder.INSTANCE;
        }
    }

    /**
     * Because the method is synchronized, two notifications on the same instance never run their
     * listeners at the same time; listeners run on the calling thread.
     */
    public synchronized void notifyListeners(String eventName,String json){
        Object[] args = {eventName, json};
        ChangeQuickRedirect changeQuickRedirect = EventCenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4855287)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4855287);
            return;
        }
        // A null or empty name returns before the map lookup.
        if(TextUtils.isEmpty(eventName)){
            return;
        }
        List<EventListener> drivers = listeners.get(eventName);
        if(drivers == null){
            return;
        }
        // Listeners run in list order; an exception thrown by one skips the remaining listeners
        // and propagates to the caller.
        for(EventListener driver : drivers){
            driver.onEvent(json);
        }
    }
}
