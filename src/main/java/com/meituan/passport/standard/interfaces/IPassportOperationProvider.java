package com.meituan.passport.standard.interfaces;

import java.util.HashMap;

/**
 * Implemented by the host app so the passport module can report events and errors through it.
 */
public interface IPassportOperationProvider {

    // provider的名称
    String getProviderName();

    /*
    上报统计类埋点
    category: category
    action: action
    val: value
    map: 自定义参数
    */
    void reportPassportEvent(String category, String action, int val, HashMap<String, String> map);

    /*
    上报问题类日志
    category: category
    message: message
    level: level
    map: 自定义参数
    */
    void reportPassportError(String category, String message, int level, HashMap<String, String> map);
}
