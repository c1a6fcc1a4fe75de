/*
 * Writes a Class object as a category code followed by its name, and reads it back into the same
 * Class. Primitive and void classes need a lookup table because Class.forName cannot load names
 * like int. Array and ordinary classes go through Class.forName.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

public class ClassTransfer implements TypeTransfer {
    /**
     * Names of the primitive and void classes, computed once and compared against the decoded
     * name.
     */
    public static final String BOOLEAN_CLASS_NAME;
    public static final String CHAR_CLASS_NAME;
    public static final String BYTE_CLASS_NAME;
    public static final String SHORT_CLASS_NAME;
    public static final String INT_CLASS_NAME;
    public static final String LONG_CLASS_NAME;
    public static final String FLOAT_CLASS_NAME;
    public static final String DOUBLE_CLASS_NAME;
    public static final String VOID_CLASS_NAME;

    static {
        BOOLEAN_CLASS_NAME = boolean.class.getName();
        CHAR_CLASS_NAME = char.class.getName();
        BYTE_CLASS_NAME = byte.class.getName();
        SHORT_CLASS_NAME = short.class.getName();
        INT_CLASS_NAME = int.class.getName();
        LONG_CLASS_NAME = long.class.getName();
        FLOAT_CLASS_NAME = float.class.getName();
        DOUBLE_CLASS_NAME = double.class.getName();
        VOID_CLASS_NAME = void.class.getName();
    }

    /**
     * Category codes written before the name. Only TYPE_NULL and TYPE_PRIMITIVE change how reading
     * proceeds; array and other classes both fall through to Class.forName.
     */
    public int TYPE_NULL = -1;
    public int TYPE_OTHER = 0;
    public int TYPE_PRIMITIVE = 1;
    public int TYPE_ARRAY = 2;

    @Override
    public void writeToParcel(Object t, Parcel dest) {
        Class<?> clz = (Class<?>) t;
        int type = TYPE_OTHER;
        if (clz == null) {
            type = TYPE_NULL;
        } else if (clz.isPrimitive()) {
            type = TYPE_PRIMITIVE;
        } else if (clz.isArray()) {
            type = TYPE_ARRAY;
        }
        dest.writeInt(type);
        // Null is written as the literal "null" so the reader still consumes one string per entry.
        // For example, int.class writes 1 and then "int".
        dest.writeString(type == TYPE_NULL ? "null" : clz.getName());
    }

    @Override
    public boolean canTransfer(Object value) {
        // Null is not a Class instance, so findTransfer never selects this transfer for null; the
        // null branch in writeToParcel runs only on direct calls.
        return value instanceof Class<?>;
    }

    @Override
    public Object readFromParcel(Parcel source) {
        int type = source.readInt();
        String className = source.readString();
        if (type == TYPE_NULL) {
            return null;
        }
        if (type == TYPE_PRIMITIVE) {
            if (BOOLEAN_CLASS_NAME.equals(className)) {
                return boolean.class;
            }
            if (CHAR_CLASS_NAME.equals(className)) {
                return char.class;
            }
            if (BYTE_CLASS_NAME.equals(className)) {
                return byte.class;
            }
            if (SHORT_CLASS_NAME.equals(className)) {
                return short.class;
            }
            if (INT_CLASS_NAME.equals(className)) {
                return int.class;
            }
            if (LONG_CLASS_NAME.equals(className)) {
                return long.class;
            }
            if (FLOAT_CLASS_NAME.equals(className)) {
                return float.class;
            }
            if (DOUBLE_CLASS_NAME.equals(className)) {
                return double.class;
            }
            if (VOID_CLASS_NAME.equals(className)) {
                return void.class;
            }
        }
        // Reached for arrays, ordinary classes and unmatched primitive names. A missing class
        // prints a stack trace and yields null.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
