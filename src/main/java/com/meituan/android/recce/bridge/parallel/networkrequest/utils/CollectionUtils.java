/*
 * Null-tolerant collection helpers: emptiness tests for collections and maps, and conversion of a
 * list into an array whose runtime type is chosen by reflection. toArray relies on
 * isEmptyCollection, so it treats a null list and an empty list alike. Each method first consults
 * PatchProxy through the shared changeQuickRedirect field and returns the dispatched result
 * instead of running its own body when a replacement is reported.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    /**
     * Passed to PatchProxy.isSupport at the top of every method in this class; when that call
     * reports support, the method returns PatchProxy.accessDispatch's result and skips the local
     * code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5240737650343429578L);
    }

    /**
     * Array.newInstance gives an array whose component type is cls rather than Object, so the cast
     * to T[] holds at runtime. A null cls returns null, and a null or empty list returns a
     * zero-length array.
     */
    public static <T> T[] toArray(List<T> list, Class<T> cls) {
        Object[] array;
        Object[] objArr = {list, cls};
        ChangeQuickRedirect changeQuickRedirect = CollectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15916663)) {
            return (T[]) ((Object[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15916663));
        }
        if (cls == null) {
            return null;
        }
        if (isEmptyCollection(list)) {
            return (T[]) Array.newInstance((Class<?>) cls, 0);
        } else {
            array = (Object[]) Array.newInstance((Class<?>) cls, list.size());
        }
        // An element whose class cannot be assigned to cls leaves its slot null instead of causing
        // ArrayStoreException, so ["a", 1] with String.class yields ["a", null]. A null element
        // makes getClass throw NullPointerException.
        for (int i = 0; i < array.length; i++) {
            if (cls.isAssignableFrom(list.get(i).getClass())) {
                array[i] = list.get(i);
            }
        }
        return (T[]) array;
    }

    public static boolean isEmptyCollection(Collection collection) {
        Object[] objArr = {collection};
        ChangeQuickRedirect changeQuickRedirect = CollectionUtils.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3770506) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3770506)).booleanValue() : collection == null || collection.isEmpty();
    }

    public static <K, V> boolean isEmptyMap(Map<K, V> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = CollectionUtils.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16684348) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16684348)).booleanValue() : map == null || map.isEmpty();
    }
}
