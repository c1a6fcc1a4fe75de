/*
 * Extends the page bridge with navigation, taking the same options, optional view id and callback
 * id arguments.
 */
package com.meituan.msc.modules.navigation;

import com.meituan.msc.modules.api.ApiException2;
import com.meituan.msc.modules.page.PageBridge;

public interface PageNavigator extends PageBridge {
    void navigateTo(String options, Integer viewWebViewId, long callbackId) throws ApiException2;
}
