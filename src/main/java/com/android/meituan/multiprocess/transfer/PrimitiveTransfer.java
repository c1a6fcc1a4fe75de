/*
 * Encodes boxed primitives and strings as a type tag followed by the value, and switches on the
 * tag when reading to restore the same wrapper type. Short is not among the accepted types.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

public class PrimitiveTransfer implements TypeTransfer {
    /**
     * Tag values written first on the wire. Writer and reader must agree on them, so changing one
     * breaks decoding of parcels written by the other side.
     */
    public static final int INT = 1;
    public static final int FLOAT = 2;
    public static final int BOOL = 3;
    public static final int STRING = 4;
    public static final int BYTE = 5;
    public static final int LONG = 6;
    public static final int DOUBLE = 7;
    public static final int CHAR = 8;
    /**
     * UNKNOWN is written with no payload after it and decodes to null.
     */
    public static final int UNKNOWN = 0;

    @Override
    public void writeToParcel(Object value, Parcel dest) {
        // Example: Integer 5 writes INT (1) and then 5; reading sees 1, reads an int and returns a
        // boxed 5.
        if (value instanceof Integer) {
            dest.writeInt(INT);
            dest.writeInt((int) value);
        } else if (value instanceof Float) {
            dest.writeInt(FLOAT);
            dest.writeFloat((float) value);
        } else if (value instanceof Boolean) {
            dest.writeInt(BOOL);
            // A boolean travels as the int 1 or 0, and the reader treats exactly 1 as true.
            dest.writeInt(((boolean) value) ? 1 : 0);
        } else if (value instanceof String) {
            dest.writeInt(STRING);
            dest.writeString((String) value);
        } else if (value instanceof Byte) {
            dest.writeInt(BYTE);
            dest.writeByte((byte) value);
        } else if (value instanceof Long) {
            dest.writeInt(LONG);
            dest.writeLong((long) value);
        } else if (value instanceof Double) {
            dest.writeInt(DOUBLE);
            dest.writeDouble((double) value);
        } else if (value instanceof Character) {
            dest.writeInt(CHAR);
            // A char travels as a one-character string and comes back through charAt(0).
            dest.writeString(String.valueOf(value));
        } else {
            dest.writeInt(UNKNOWN);
        }
    }

    @Override
    public boolean canTransfer(Object value) {
        // The order matches writeToParcel, and every value accepted here has a matching branch and
        // tag, so UNKNOWN is written only on direct calls with other types.
        if (value instanceof Integer) {
            return true;
        }
        if (value instanceof Float) {
            return true;
        }
        if (value instanceof Boolean) {
            return true;
        }
        if (value instanceof String) {
            return true;
        }
        if (value instanceof Byte) {
            return true;
        }
        if (value instanceof Long) {
            return true;
        }
        if (value instanceof Double) {
            return true;
        }
        if (value instanceof Character) {
            return true;
        }
        return false;
    }

    @Override
    public Object readFromParcel(Parcel source) {
        int type = source.readInt();
        switch (type) {
            case INT:
                return source.readInt();
            case FLOAT:
                return source.readFloat();
            case BOOL:
                return source.readInt() == 1 ? true : false;
            case STRING:
                return source.readString();
            case BYTE:
                return source.readByte();
            case LONG:
                return source.readLong();
            case DOUBLE:
                return source.readDouble();
            case CHAR:
                return source.readString().charAt(0);
            case UNKNOWN:
            default:
                return null;
        }
    }

}
