/*
 * Static logging helpers for live playback that write lines to Logan and send events to the QoS
 * reporter. Debug mode, taken from QosManager's info provider, only adds local console output.
 * logFiltered checks each message against LogFilterManager's black and white lists before writing,
 * while logToLogan writes without filtering. reportMessage wraps a string into a map and passes it
 * to reportEvent, which stamps the map and submits it.
 */
package com.sankuai.meituan.mtlive.core.log;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.sankuai.meituan.mtlive.core.LiveCore;
import com.sankuai.meituan.mtliveqos.QosLogger;
import com.sankuai.meituan.mtliveqos.QosManager;
import com.sankuai.meituan.mtliveqos.QosReporter;
import com.sankuai.meituan.mtliveqos.common.AppInfo2;
import com.sankuai.meituan.mtliveqos.common.EventType;
import com.sankuai.meituan.mtliveqos.common.QosStatus;
import com.sankuai.meituan.mtliveqos.statistic.StatisticRecord;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveLogger {
    /**
     * With no info provider registered, debug mode counts as off.
     */
    public static boolean isDebugMode() {
        AppInfo2 infoProvider = QosManager.getInfoProvider();
        if (infoProvider == null) {
            return false;
        }
        return  infoProvider.isDebug();
    }
    public static void logFiltered(String level, String tag, String message) {
        if (TextUtils.isEmpty(message)) return;
        // The black list wins, so a message that matches both lists is dropped. With an empty
        // white list, every message not on the black list passes.
        if (LogFilterManager.getInstance().isInBlackList(message)) {
            return;
        }
        if (!LogFilterManager.getInstance().isInWhiteList(message)) {
            return;
        }
        // For example, level "E", tag "KS" and message "stall" give
        // "logLevel:E,logModule:KS,logDetail:stall".
        String logContent = "logLevel:" + level + "," +
                "logModule:" + tag + "," + "logDetail:" + message;
        if (isDebugMode()) {
            Log.i("LogUtils", "Logan: log  = " + logContent);
        }
        Logan.w(logContent, 40, new String[]{"MTLiveQos"});
    }
    public static void reportMessage(String message) {
        if (TextUtils.isEmpty(message)) return;
        Map<String, String> map = new HashMap<>();
        map.put("logMsg", message);
        reportEvent(map);
    }

    /**
     * Writes logTime and MT_LIVE_REPORT_SCENE into the caller's own map, replacing any earlier
     * values under those keys, so the map must be mutable. A null map fails inside the try block
     * and only has its stack trace printed.
     */
    public static void reportEvent(Map<String, String> logBean) {
        try {
            if (isDebugMode()) {
                Log.d("LogUtils", "LiveCoreLog:" + logBean);
            }
            logBean.put("logTime", String.valueOf(System.currentTimeMillis()));
            logBean.put("MT_LIVE_REPORT_SCENE", "MT_LIVE_BEFORE_START");
            JSONObject reportInfos = new JSONObject(logBean);
            StatisticRecord statisticRecord = new StatisticRecord();
            statisticRecord.status = QosStatus.UNKNOWN;
            statisticRecord.eventType = EventType.PLAY_EVENT;
            LiveLogger.printLog("LiveCoreLog", logBean.toString());
            Log.d("LiveCoreLog", "reportEvent2Es: " + reportInfos);
            QosReporter.report(LiveCore.getInstance().getContext(), statisticRecord, null, logBean);
            QosLogger.log(LiveCore.getInstance().getContext(), logBean, "LiveCoreLog");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void logToLogan(String log) {
        if (isDebugMode()) {
            Log.i("LogUtils", "Logan: log  = " + log);
        }
        Logan.w(log,40, new String[]{"MTLiveQos"});
    }

    /**
     * Goes to standard output only in debug mode, tagged with the current time, thread and process
     * id.
     */
    public static void printLog(String tag, String msg) {
        if (isDebugMode()) {
            System.out.println(tag + " : " + System.currentTimeMillis() + " : " + Thread.currentThread() + " : " + Process.myPid() + " : " + msg);
        }
    }

}
