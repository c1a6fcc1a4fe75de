/*
 * Callbacks for navigating to an app URL, with a request start time, and for going back.
 */
package com.meituan.msc.modules.navigation;

public interface NavigationListener {
    void onNavigate(String appId, String url, long reqStartTime);
    void onNavigateBack();
}
