/*
 * Declares what a statistics delegate must provide: activity lifecycle hooks, page events
 * addressed by a key and page name, conversion of JSON or string messages into returned JSON or
 * strings, default environment and channel settings, and per-page string lookups by page key. The
 * interface holds no state and fixes no call order itself.
 */
package com.meituan.android.common.statistics.ipc.independent;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.android.common.statistics.channel.DefaultEnvironment;

import java.util.Map;

import org.json.JSONObject;

public interface IStatisticsOpDelegate {
    void onCreate(Activity activity, Bundle bundle);

    void newOnStop(Activity leafContainer);

    void newOnStart(Activity leafContainer);

    void handleActivityDestroy(String key, String pageName);

    /**
     * Resume carries the valLab map and referring page name with the key; pause carries only the
     * referrer; destroy carries neither.
     */
    void handleActivityResume(String key, String pageName, Map<String, Object> valLab, String refPageName);

    void handleActivityPause(String key, String pageName, String refPageName);

    void setValLab(String pageName, Map<String, Object> valLab);

    void resetPageName(String key, String pageName);

    JSONObject mmpToNative(JSONObject jsonObject);

    JSONObject commonContainerToNative(JSONObject msg);

    String jsToNativeForKnbMsi(String oldMsg);

    String jsToNative(String oldMsg);

    void updateDefaultEnvironment(Map<String, String> ver);

    DefaultEnvironment getDefaultEnvironment();

    String getDefaultChannelName();

    void setDefaultChannelName(String name);

    /**
     * This overload also takes an oldKey string alongside the new channel name.
     */
    void setDefaultChannelName(String name, String oldKey);

    /**
     * Each getter from here takes a page key and returns one String for that page.
     */
    String getPageName(String pageKey);

    String getCid(String pageKey);

    String getRequestId(String pageKey);

    String getRefRequestId(String pageKey);

    String getRequestIdForPage(String pageKey);

    String getRefPageName(String pageKey);

    Map<String, String> getCustomEnvironment();

}
