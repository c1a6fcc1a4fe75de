/*
 * Sends one log event per fingerprint item describing whether its field was collected.
 * reportFieldStatus runs only while monitoring is enabled in the collector. It attaches a
 * shortened app version, the OS release, the item index and a status code from checkStatus.
 * statusMap holds a per-index switch that checkStatus reads first. Every failure is reported and
 * swallowed, so monitoring never breaks the caller.
 */
package com.meituan.android.common.fingerprint.info;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.fingerprint.FingerprintCollector;
import com.meituan.android.common.fingerprint.utils.DeviceUtils;
import com.meituan.android.common.fingerprint.utils.ErrorReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.paladin.PaladinFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 指纹插桩监控类, 用于监控指纹字段采集状态
 */
public class FieldMonitor {

    static {
        PaladinFacade.recordId(-2923610142382203223L);
    }

    /**
     * Shared by all threads; keys are item indexes "A1" to "A57", each set to TRUE when the class
     * loads.
     */
    public static volatile ConcurrentHashMap<String, Boolean> statusMap = new ConcurrentHashMap<>();

    static {
        for (int i = 1; i <= 57; ++i) {
            statusMap.put("A" + i, Boolean.TRUE);
        }
    }

    public static <T> void reportFieldStatus(FingerItems.FingerItem<T> fingerItem) {

        try {
            // Skipping here means no log is built at all when monitoring is off or the item is
            // missing.
            if (!FingerprintCollector.fieldMonitorEnabled || fingerItem == null) {
                return;
            }

            Map<String, Object> attributes = new HashMap<>();
            attributes.put("appVer", trimVersion(DeviceUtils.appVersion));
            attributes.put("osVer", Build.VERSION.RELEASE);
            attributes.put("index", fingerItem.index);
            // Codes: "1" has a value, "2" is empty or unknown, "3" is switched off in statusMap.
            attributes.put("errorCode", checkStatus(fingerItem));

            Log err = new Log.Builder("owl_android")
                    .tag("owl_android_field_monitor")
                    .optional(attributes)
                    .generalChannelStatus(true)
                    .build();
            BabelLogger.logNow(err);
        } catch (Throwable ignore) {
            ErrorReporter.report(ignore);

        }

    }

    public static <T> String checkStatus(FingerItems.FingerItem<T> fingerItem) {

        // The switch comes before the value check, so an index marked FALSE reports "3" even if it
        // holds a value.
        if (!statusMap.get(fingerItem.index)) {
            return "3";
        }
        final T value = fingerItem.value;

        if (value == null) {
            return "2";
        } else if (value instanceof String) {
            String text = (String) value;
            // The comparison ignores case, so "Unknown" and "UNKNOWN" both count as empty.
            if (TextUtils.isEmpty(text) || text.toLowerCase().equals("unknown")) {
                return "2";
            }
        } else if (value instanceof List) {
            // Only String and List values get an emptiness check; any other non-null object, even
            // a zero, reports "1".
            if (((List) value).isEmpty()) {
                return "2";
            }
        }

        return "1";
    }

    /**
     * 去除appVer的第三位及之后的版本信息
     *
     * @param version 应用的versionName
     * @return 去除后的应用versionName
     */
    public static String trimVersion(final String version) {

        if (TextUtils.isEmpty(version)) {
            return "";
        }

        // The dot is escaped because split takes a regex; "10.5.203" splits into three parts and
        // returns "10.5".
        String[] parts = version.split("\\.");
        if (parts.length > 2) {
            return String.format("%s.%s", parts[0], parts[1]);
        } else {
            // Versions with one or two parts, such as "10" or "10.5", come back unchanged.
            return version;
        }
    }

}
