/*
 * Writes a named field on an object by reflection, searching the object's runtime class first and
 * then each superclass, so inherited private fields can be reached. setField throws on failure,
 * and setFieldValue wraps it and reports the outcome as a boolean.
 */
package com.sankuai.common.utils;

import java.lang.reflect.Field;

/** Writes fields by reflection, looking them up in the target's class and its superclasses. */
public class ReflectUtils {

    public static void setField(Object target, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        // target.getClass() throws NullPointerException for a null target, which is why
        // setFieldValue screens that case first.
        Field field = findField(target.getClass(), fieldName);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Returns false when the target is null or the field cannot be found or written. */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        if (target == null || fieldName == null) {
            return false;
        }
        try {
            setField(target, fieldName, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Field findField(Class<?> cls, String fieldName) throws NoSuchFieldException {
        // The nearest declaration wins, so a field redeclared in a subclass is written there and
        // the parent's copy is left alone. A miss in every class, Object included, ends in the
        // throw below.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
