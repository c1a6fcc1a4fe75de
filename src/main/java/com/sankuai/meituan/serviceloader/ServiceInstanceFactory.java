/*
 * createInstance loads and initializes the class through the given loader, then tries its declared
 * constructors, private ones included, taking the first whose parameter count and types fit the
 * arguments. Any failure, including no fitting constructor, goes to
 * ServiceLoaderManager.notifyError and null is returned.
 */
package com.sankuai.meituan.serviceloader;

import java.lang.reflect.Constructor;

/**
 * Creates a registered implementation by class name: the constructor whose parameters accept the
 * given arguments, or the no-argument one when there are none. Failures yield null.
 */
public final class ServiceInstanceFactory {
    private ServiceInstanceFactory() {
    }

    public static Object createInstance(ClassLoader loader, String className, Object... params) {
        try {
            Class<?> cls = Class.forName(className, true, loader);
            // A null varargs array counts as zero arguments.
            int count = params == null ? 0 : params.length;
            for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                // Whichever fitting constructor comes first in the array returned by
                // getDeclaredConstructors is used.
                if (types.length != count || !accepts(types, params)) {
                    continue;
                }
                constructor.setAccessible(true);
                // A new empty array is passed when count is zero, so a null params never reaches
                // newInstance.
                return constructor.newInstance(count == 0 ? new Object[0] : params);
            }
            ServiceLoaderManager.notifyError(new NoSuchMethodException(className + ": no constructor for " + count + " arguments"));
        } catch (Throwable t) {
            ServiceLoaderManager.notifyError(t);
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] params) {
        for (int i = 0; i < types.length; i++) {
            Object p = params[i];
            // Primitives are checked through their wrapper, so an Integer 5 fits an int parameter
            // because int maps to Integer.class.
            if (p != null && !box(types[i]).isInstance(p)) {
                return false;
            }
            // null fits any reference parameter but no primitive one.
            if (p == null && types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // After the seven checks above, char is the remaining primitive parameter type, so it maps
        // to Character.
        return Character.class;
    }
}
