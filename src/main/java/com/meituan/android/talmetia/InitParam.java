/*
 * Describes one entry-method parameter of an init task; its paramType is used for reflective
 * method lookup.
 */
package com.meituan.android.talmetia;

public final class InitParam {
    public String key;
    public boolean optional;
    public Class<?> paramType;// param type
    public String typeName;
    public String defaultValue;
    public String description;
}
