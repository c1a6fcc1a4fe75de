/*
 * Process-wide store of counts keyed first by a view ID string and then by an integer type ID,
 * reached through getInstance, which returns the one instance built by the nested holder. put
 * creates the inner map the first time an ID is seen and overwrites any earlier count for the same
 * type ID. get exposes that inner map, and remove drops an ID with all its counts.
 */
package com.meituan.android.common.weaver.impl.natives;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class CountCache {
    static {
        PaladinFacade.recordId(-5971316602505151474L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, Map<Integer, Integer>> entries;

    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when the holder class is first initialized, which happens on the first get call,
         * so the instance is created lazily without explicit locking.
         */
        public static final CountCache INSTANCE = new CountCache();

        public SingletonHolder() {
        }

        public static CountCache get() {
            return INSTANCE;
        }

    }

    public CountCache() {
        // Every method starts with this check: when PatchProxy reports support, the call goes to
        // accessDispatch and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4411633)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4411633);
            return;
        }
        entries = new HashMap<>();
    }

    public static CountCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 904913)) {
            return (CountCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 904913);
        }
        return SingletonHolder.get();
    }

    public void remove(String viewID) {
        if (PatchProxy.isSupport(new Object[]{viewID}, this, changeQuickRedirect, 9449044)) {
            PatchProxy.accessDispatch(new Object[]{viewID}, this, changeQuickRedirect, 9449044);
            return;
        }
        entries.remove(viewID);
    }

    public void put(String viewID,int typeId,int count) {
        if (PatchProxy.isSupport(new Object[]{viewID, new Integer(typeId), new Integer(count)}, this, changeQuickRedirect, 15179822)) {
            PatchProxy.accessDispatch(new Object[]{viewID, new Integer(typeId), new Integer(count)}, this, changeQuickRedirect, 15179822);
            return;
        }
        Map<Integer, Integer> items = entries.get(viewID);
        if (items == null) {
            items = new HashMap<>();
            entries.put(viewID, items);
        }
        items.put(typeId, count);
    }

    public Map<Integer, Integer> get(String viewID) {
        if (PatchProxy.isSupport(new Object[]{viewID}, this, changeQuickRedirect, 9901772)) {
            return (Map<Integer, Integer>) PatchProxy.accessDispatch(new Object[]{viewID}, this, changeQuickRedirect, 9901772);
        }
        // Returns the live inner map, so changes a caller makes show up in the cache; the result
        // is null for an ID never put or already removed.
        return entries.get(viewID);
    }
}
