/*
 * Sends storage statistics to BabelLogger and also writes each event to the CipsLogger2 local log.
 * reportSimple, reportTyped and reportWithTags each fill in defaults and pass the call down, so
 * all three end in reportWithDetails. reportWithDetails copies the caller's attributes and adds
 * the device metrics from getBaseMetrics unless isCustomLimitTag matches the tag. It then builds a
 * single Log entry for the event. The metrics map is built on first use and is reused for as long
 * as the static volatile metricsCache stays set.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.cipstorage.utils.CipsLogger2;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CipsStatsReporter implements StatsReporter {
    /**
     * getBaseMetrics fills this lazily. It is volatile so that the unlocked null test sees a fully
     * built map when another thread assigned it.
     */
    public static volatile Map<String, Object> metricsCache;
    /**
     * Each method first passes this field and its own numeric id to PatchProxy.isSupport. When
     * that returns true, the result comes from PatchProxy.accessDispatch and the rest of the body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<String, Object> mergeDefaultTags(Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{tags}, null, changeQuickRedirect, 3518123)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{tags}, null, changeQuickRedirect, 3518123);
        }
        Map<String, Object> defaultTags = getBaseMetrics();
        if (tags == null) {
            tags = new HashMap<>();
        }
        // The defaults are copied last, so on a shared key such as device_total they overwrite the
        // caller's value. The caller's map is changed in place and returned; a null map yields a
        // new map that holds only the metrics.
        tags.putAll(defaultTags);
        return tags;
    }

    public static Map<String, Object> getBaseMetrics() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4683295)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4683295);
        }
        if (metricsCache == null) {
            // Locks on an interned string literal so that, when threads race, only one of them
            // passes the second null check and builds the map.
            synchronized ("CIPSReporter") {
                if (metricsCache == null) {
                    Map<String, Object> metricsMap = new HashMap<>();
                    metricsMap.put("device_total", CIPSStrategy.getTotalStorageSize());
                    metricsMap.put("device_available", CIPSStrategy.getFreeStorageSize());
                    // This time is read only when the cache is built, so every later report
                    // carries the time of that first build, not the time of the report.
                    metricsMap.put("reportTimeStamp", System.currentTimeMillis());
                    metricsMap.put("lfls", CIPSStrategy.isLowFrequency() ? 1 : 0);
                    metricsMap.put("lfls_trans", CIPSStrategy.isLowFreqAndStorageTrans() ? 1 : 0);
                    metricsMap.put("isLowStorage", CIPSStrategy.isLowStorage() ? 1 : 0);
                    metricsMap.put("userStorageType", CIPSStrategy.getUserTypeLevel());
                    CIPStorageCenter storage = CIPStorageCenter.instance(CIPSRuntime.context, "mtplatform_cipsMetrics");
                    // A stored value of -1 means the key is missing. Only values of 0 or more are
                    // added, so a device without the key gets no active_days tag.
                    int activeDays = storage.getInteger("active_days", -1);
                    if (activeDays >= 0) {
                        metricsMap.put("active_days", activeDays);
                    }
                    long daysSinceFirstUse = storage.getLong("days_since_first_use", -1L);
                    if (daysSinceFirstUse >= 0) {
                        metricsMap.put("days_since_first_use", daysSinceFirstUse);
                    }
                    // The field is assigned only after every put is done, so readers going through
                    // the volatile field never see a partly filled map.
                    metricsCache = metricsMap;
                }
            }
        }
        return metricsCache;
    }

    // Custom limit tags are reported without the shared device metrics.
    public static boolean isCustomLimitTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, null, changeQuickRedirect, 11091260)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{tag}, null, changeQuickRedirect, 11091260)).booleanValue();
        }
        // "cips.custom.limit.disk" matches, while null, "" and "cips.other" do not.
        return !TextUtils.isEmpty(tag) && tag.startsWith("cips.custom.limit.");
    }

    @Override // com.meituan.android.cipstorage.StatsReporter
    public void reportSimple(String tag, String subTag, long value, Map<String, Object> attributes) {
        if (PatchProxy.isSupport(new Object[]{tag, subTag, new Long(value), attributes}, this, changeQuickRedirect, 4057564)) {
            PatchProxy.accessDispatch(new Object[]{tag, subTag, new Long(value), attributes}, this, changeQuickRedirect, 4057564);
        } else {
            // Always passes useGeneralChannel as false, which makes reportWithDetails add the
            // subType tag.
            reportTyped(tag, subTag, value, attributes, false);
        }
    }

    @Override // com.meituan.android.cipstorage.StatsReporter
    public void reportTyped(String tag, String subTag, long value, Map<String, Object> attributes, boolean useGeneralChannel) {
        if (PatchProxy.isSupport(new Object[]{tag, subTag, new Long(value), attributes, new Byte(useGeneralChannel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10166941)) {
            PatchProxy.accessDispatch(new Object[]{tag, subTag, new Long(value), attributes, new Byte(useGeneralChannel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10166941);
        } else {
            // Passes no report channel and no details, so lv4LocalStatus, reportChannel and
            // details all stay unset.
            reportWithTags(tag, subTag, value, attributes, useGeneralChannel, null, null);
        }
    }

    @Override // com.meituan.android.cipstorage.StatsReporter
    public void reportWithTags(String tag, String subTag, long value, Map<String, Object> attributes, boolean useGeneralChannel, String reportChannel, String details) {
        if (PatchProxy.isSupport(new Object[]{tag, subTag, new Long(value), attributes, new Byte(useGeneralChannel ? (byte) 1 : (byte) 0), reportChannel, details}, this, changeQuickRedirect, 2467182)) {
            PatchProxy.accessDispatch(new Object[]{tag, subTag, new Long(value), attributes, new Byte(useGeneralChannel ? (byte) 1 : (byte) 0), reportChannel, details}, this, changeQuickRedirect, 2467182);
        } else {
            // The long value widens to double here, so values above 2^53 can lose their low bits.
            reportWithDetails(tag, subTag, value, attributes, useGeneralChannel, reportChannel, details);
        }
    }

    @Override // com.meituan.android.cipstorage.StatsReporter
    public void reportWithDetails(String tag, String subTag, double value, Map<String, Object> attributes, boolean useGeneralChannel, String reportChannel, String details) {
        if (PatchProxy.isSupport(new Object[]{tag, subTag, new Double(value), attributes, new Byte(useGeneralChannel ? (byte) 1 : (byte) 0), reportChannel, details}, this, changeQuickRedirect, 6863445)) {
            PatchProxy.accessDispatch(new Object[]{tag, subTag, new Double(value), attributes, new Byte(useGeneralChannel ? (byte) 1 : (byte) 0), reportChannel, details}, this, changeQuickRedirect, 6863445);
            return;
        }
        // Copying keeps the merge and the subType put from touching the caller's map. A null
        // attributes map makes the HashMap copy constructor throw NullPointerException.
        Map<String, Object> tags = new HashMap<>(attributes);
        if (!isCustomLimitTag(tag)) {
            tags = mergeDefaultTags(tags);
        }
        if (!useGeneralChannel) {
            // Not done for general-channel events. Otherwise subTag is stored even when it is
            // null, because HashMap accepts null values.
            tags.put("subType", subTag);
        }
        Log.Builder log = new Log.Builder(null).tag(tag).value(value).optional(tags);
        if (useGeneralChannel) {
            log.generalChannelStatus(true);
        }
        if (!TextUtils.isEmpty(reportChannel)) {
            // A non-empty reportChannel both switches on lv4LocalStatus and names the channel;
            // null or empty leaves both unset.
            log.lv4LocalStatus(true).reportChannel(reportChannel);
        }
        if (!TextUtils.isEmpty(details)) {
            log.details(details);
        }
        BabelLogger.log(log.build());
        // Logged after the event is handed to BabelLogger, using the final tags including the
        // merged metrics.
        CipsLogger2.getInstance().log("CIPSReporter", "report, type:", tag, "subType:", subTag, "value:", Double.valueOf(value), "tags: ", tags, "details:", details);
    }
}
