/*
 * Gives reflective access to fields and no-argument methods by name, walking from the object's
 * runtime class up through its superclasses and opening each match with setAccessible so private
 * members work too.
 */
package com.sankuai.meituan.location.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reads and writes fields and calls no-argument methods by name, searching superclasses. */
public final class Reflect {
    private Reflect() {
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        // The nearest declaration wins, so a subclass field hides a same-named superclass field;
        // NoSuchFieldException is thrown only after Object itself was checked.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static void setObjProperty(Object target, String name, Object value) throws Exception {
        findField(target.getClass(), name).set(target, value);
    }

    public static Object getObjProperty(Object target, String name) throws Exception {
        return findField(target.getClass(), name).get(target);
    }

    /**
     * Only methods without parameters are found, overloads taking arguments are skipped, and an
     * exception thrown inside the method comes back wrapped by Method.invoke.
     */
    public static Object invokeMethod(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name);
                m.setAccessible(true);
                return m.invoke(target);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }
}
