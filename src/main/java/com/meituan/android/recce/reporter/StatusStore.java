/*
 * Keeps string statuses by name in a concurrent map that callers fill, trim and clear.
 * getStatusMap returns the live map itself, so readers see changes made after the call.
 */
package com.meituan.android.recce.reporter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StatusStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A ConcurrentHashMap, so calls from several threads need no outside locking; it rejects null
     * keys and values, so putStatuses and removeStatuses throw NullPointerException on them.
     */
    public Map<String, String> statusMap;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4688794568878961287L);
    }

    /**
     * statusMap is created only when this body runs, not when PatchProxy takes the call.
     */
    public StatusStore() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StatusStore.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6119064)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6119064);
            return;
        }
        statusMap = new ConcurrentHashMap<>();
    }

    public void clearStatuses() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StatusStore.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10292285)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10292285);
            return;
        }
        statusMap.clear();
    }

    public void removeStatuses(List<String> statuses) {
        Object[] args = {statuses};
        ChangeQuickRedirect changeQuickRedirect = StatusStore.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10273235)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10273235);
            return;
        }
        // Names that aren't present are ignored; a null list throws NullPointerException when
        // iteration starts.
        for (String s : statuses) {
            statusMap.remove(s);
        }
    }

    public Map<String, String> getStatusMap() {
        return statusMap;
    }

    public void putStatuses(Map<String, String> statusMap) {
        Object[] args = {statusMap};
        ChangeQuickRedirect changeQuickRedirect = StatusStore.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6700661)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6700661);
            return;
        }
        // Entries whose names already exist are replaced; the parameter shadows the field, so the
        // field is reached through this.
        this.statusMap.putAll(statusMap);
    }
}
