/*
 * Forwards analytics events to the Statistics channel. Each write method turns the given page
 * object into a page-info key with AppUtil.generatePageInfoKey, then passes the event name and
 * data map, and for clicks an event type, to the channel. writeClick is writeModelClick3 with a
 * fixed event type string. getCommonParams supplies shared parameters.
 */
package com.meituan.ssologin.utils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.ssologin.LoginManager;

import java.util.HashMap;
import java.util.Map;

public class StatisticsHelper {

    //公用参数
    public static Map getCommonParams() {
        // A fresh raw HashMap on each call, so callers can add entries freely; it stays empty when
        // no server config is set.
        Map map = new HashMap();
        if (LoginManager.getInstance().getServerConfig() != null) {
            map.put("clientId", LoginManager.getInstance().getServerConfig().getClientId());
        }
        return map;
    }

    public static void writeModelClick3(Object object, String eventName, String eventType, Map<String, Object> data) {
        String pageInfoKey = AppUtil.generatePageInfoKey(object);
        Statistics.getChannel("").writeModelClick(pageInfoKey, eventName, data, eventType);
    }

    public static void writePageDisappear3(Object object, String eventName, Map<String, Object> data) {
        String pageInfoKey = AppUtil.generatePageInfoKey(object);
        Statistics.getChannel("").writePageDisappear(pageInfoKey, eventName, data);
    }

    public static void writePageView3(Object object, String eventName, Map<String, Object> data) {
        String pageInfoKey = AppUtil.generatePageInfoKey(object);
        Statistics.getChannel("").writePageView(pageInfoKey, eventName, data);
    }

    public static void writeClick(Object object, String eventName, Map<String, Object> data) {
        writeModelClick3(object, eventName, "", data);
    }
}
