/*
 * Holds fixed lists of int-like classes and primitive numeric classes, and finds the first type
 * argument of a generic interface that an object's class implements directly. The lookup reads the
 * class's own generic interface declarations by reflection, so it sees only type arguments written
 * in that declaration.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class TypeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Contains both the primitive int type and its Integer wrapper. Arrays.asList makes the list
     * fixed-size.
     */
    public static final List<Class> intClasses;
    /**
     * Contains the primitive types int, long, float and double only; no boxed types are included.
     */
    public static final List<Class> primitiveClasses;

    static {
        PaladinFacade.recordId(557835535909441479L);
        Class cls = Integer.TYPE;
        intClasses = Arrays.asList(new Class[]{cls, Integer.class});
        primitiveClasses = Arrays.asList(new Class[]{cls, Long.TYPE, Float.TYPE, Double.TYPE});
    }

    /**
     * Only interfaces declared on the instance's own class are checked, not those of superclasses.
     * Raw or non-matching entries are skipped. For example, for class C implements
     * Callback<String>, asking for Callback gives String.class. A null instance or no match gives
     * null.
     */
    public static Type getInterfaceTypeArgument(Object instance, Class<?> interfaceClass) {
        Object[] objArr = {instance, interfaceClass};
        ChangeQuickRedirect changeQuickRedirect = TypeUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11146821)) {
            return (Type) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11146821);
        }
        if (instance == null) {
            return null;
        }
        Type[] genericInterfaces = instance.getClass().getGenericInterfaces();
        if (genericInterfaces.length <= 0) {
            return null;
        }
        for (Type type : genericInterfaces) {
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                if (parameterizedType.getRawType() == interfaceClass &&
                        parameterizedType.getActualTypeArguments().length != 0) {
                    return parameterizedType.getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }
}
