/*
 * Single generic factory that returns a new, empty, mutable HashMap whose key and value types are
 * inferred at the call site.
 */
package com.meituan.android.recce.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class MapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3057681888526795849L);
    }
    
    public static <K, V> HashMap<K, V> newHashMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7365342)) {
            return (HashMap<K, V>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7365342);
        }
        return new HashMap<>();
    }
}
