/*
 * Extends RemoteResult with a side map of extra values, so one object holds both the data and
 * those values.
 */
package com.meituan.msi.bean;

import java.util.Map;

/** An API result with extra native-side data (e.g. the task id), answered as data plus innerData. */
public class MsiResult<T> extends RemoteResult<T> {
    public Map<String, ?> extra;

    public MsiResult() {
    }

    public MsiResult(T data, Map<String, ?> extra) {
        // Data goes through the inherited setter; extra keeps the given map reference, null
        // allowed.
        setData(data);
        this.extra = extra;
    }
}
