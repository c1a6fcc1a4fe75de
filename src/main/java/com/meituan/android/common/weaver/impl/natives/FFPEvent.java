/*
 * Chained builder: both put methods write into the same map and return this, so a repeated key
 * keeps the last value.
 */
package com.meituan.android.common.weaver.impl.natives;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生页面的首屏检测结果：上报字段，以及AB分流的实验参数
 */
public class FFPEvent {
    private final Map<String, Object> fields = new HashMap<>();

    public FFPEvent putParam(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    /** 实验分组参数，随上报字段带出 */
    public FFPEvent putTestParam(String key, Object value) {
        fields.put(key, value);
        return this;
    }
}
