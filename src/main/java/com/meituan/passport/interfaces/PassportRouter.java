/*
 * Lets an outside module build route intents for URLs, say whether login is supported, and handle
 * a routed page's result.
 */
package com.meituan.passport.interfaces;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 外部获取跳转路由
 */
public interface PassportRouter {
    /**
     * 获取跳转 intent
     */
    Intent buildRouteIntent(String url);

    boolean isLoginSupported();

    void handleResult(Fragment fragment, String url, int errCode, int errMsg, Intent data);
}
