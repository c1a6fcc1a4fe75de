/*
 * Null-tolerant emptiness checks for collections and object arrays, where null counts as empty and
 * isNotEmpty is the negation of isEmpty.
 */
package com.sankuai.waimai.foundation.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;

public class CollectionUtils {
    /**
     * When PatchProxy.isSupport returns true for a method, its result comes from
     * PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7180518336610312617L);
    }

    /**
     * True for null as well as for size zero, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> collection) {
        Object[] objArr = {collection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12413345)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12413345)).booleanValue();
        }
        return collection == null || collection.isEmpty();
    }

    /**
     * Same rule for arrays: null or length 0; an array holding only nulls, such as {null}, counts
     * as non-empty.
     */
    public static boolean isArrayEmpty(Object[] objArr) {
        Object[] objArr2 = {objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 5926518)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect, 5926518)).booleanValue();
        }
        return objArr == null || objArr.length == 0;
    }

    /**
     * Goes through isEmpty, so null gives false.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        Object[] objArr = {collection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16549914)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16549914)).booleanValue();
        }
        return !isEmpty(collection);
    }
}
