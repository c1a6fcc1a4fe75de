package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

public class PrimitiveTransfer implements TypeTransfer {
    public static final int INT = 1;
    public static final int FLOAT = 2;
    public static final int BOOL = 3;
    public static final int STRING = 4;
    public static final int BYTE = 5;
    public static final int LONG = 6;
    public static final int DOUBLE = 7;
    public static final int CHAR = 8;
    public static final int UNKNOWN = 0;

    @Override
    public void writeToParcel(Object obj, Parcel dest) {
        if (obj instanceof Integer) {
            dest.writeInt(INT);
            dest.writeInt((int) obj);
        } else if (obj instanceof Float) {
            dest.writeInt(FLOAT);
            dest.writeFloat((float) obj);
        } else if (obj instanceof Boolean) {
            dest.writeInt(BOOL);
            dest.writeInt(((boolean) obj) ? 1 : 0);
        } else if (obj instanceof String) {
            dest.writeInt(STRING);
            dest.writeString((String) obj);
        } else if (obj instanceof Byte) {
            dest.writeInt(BYTE);
            dest.writeByte((byte) obj);
        } else if (obj instanceof Long) {
            dest.writeInt(LONG);
            dest.writeLong((long) obj);
        } else if (obj instanceof Double) {
            dest.writeInt(DOUBLE);
            dest.writeDouble((double) obj);
        } else if (obj instanceof Character) {
            dest.writeInt(CHAR);
            dest.writeString(String.valueOf(obj));
        } else {
            dest.writeInt(UNKNOWN);
        }
    }

    @Override
    public boolean canTransfer(Object value) {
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
