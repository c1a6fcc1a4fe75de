/*
 * Static request helpers with no shared state: one replaces null values in a parameter map with
 * empty strings, and the other uses reflection to read the first generic type argument that a
 * callback's class declares.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RequestUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4639450454105091141L);
    }

    public static Map<String, Object> fillNullValues(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = RequestUtils.changeQuickRedirect;
        // When a patch redirect is registered for this method, the patched code produces the
        // result and the body below is skipped; the other methods in these files use the same
        // guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5450662)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5450662);
        }
        // A null input gives a new empty HashMap, so the caller never receives null and never
        // shares that map.
        if (map == null) {
            return new HashMap<>();
        }
        // The input map is changed in place and returned as the same instance, so {"a": null, "b":
        // 1} becomes {"a": "", "b": 1}; replacing a value for an existing key does not add or
        // remove keys during the loop.
        for (String key : map.keySet()) {
            if (map.get(key) == null) {
                map.put(key, "");
            }
        }
        return map;
    }

    public static <T> Type resolveTypeArgument(LocationService.Callback<T> callback) {
        Type genericSuperclass;
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect = RequestUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3565916)) {
            return (Type) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3565916);
        }
        if (callback != null) {
            Class<?> cls = callback.getClass();
            // The first declared interface takes priority, and the generic superclass is read only
            // when the class implements none directly; for a class declared as implementing
            // X<Foo>, this yields X<Foo>.
            Type[] genericInterfaces = cls.getGenericInterfaces();
            if (genericInterfaces.length > 0) {
                genericSuperclass = genericInterfaces[0];
            } else {
                genericSuperclass = cls.getGenericSuperclass();
            }
            // Only a type argument written into the class declaration survives erasure, so a raw
            // or non-generic interface or superclass falls through to null.
            if (genericSuperclass instanceof ParameterizedType) {
                Type[] actualTypeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
                if (actualTypeArguments.length > 0) {
                    return actualTypeArguments[0];
                }
            }
        }
        return null;
    }
}
