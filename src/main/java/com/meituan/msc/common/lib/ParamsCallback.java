/*
 * Callback that is handed a MessageEvent plus a string-keyed map of parameters belonging to it.
 */
package com.meituan.msc.common.lib;

import java.util.Map;

/**
 * 携带事件与参数的回调
 */
public interface ParamsCallback {
    void handle(MessageEvent event, Map<String, Object> params);
}
