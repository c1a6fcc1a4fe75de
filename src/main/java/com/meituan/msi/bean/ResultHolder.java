/*
 * Pairs a method's return value with a raw, untyped Map of further data, both stored exactly as
 * passed.
 */
package com.meituan.msi.bean;

import java.util.Map;

/** Return value of an API method together with inner data for the native side. */
public class ResultHolder {
    public Object value;
    public Map data;

    public ResultHolder(Object value, Map data) {
        this.value = value;
        this.data = data;
    }
}
