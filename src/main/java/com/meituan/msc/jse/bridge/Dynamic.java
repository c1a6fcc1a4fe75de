/*
 * Exposes a JS value's runtime type through getType and isNull, one accessor per type, and
 * recycle.
 */
package com.meituan.msc.jse.bridge;

/** A JS value of a type known only at run time. */
public interface Dynamic {
    boolean isNull();

    boolean asBoolean();

    double asDouble();

    int asInt();

    String asString();

    ReadableArray asArray();

    ReadableMap asMap();

    ReadableType getType();

    void recycle();
}
