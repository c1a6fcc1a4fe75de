/*
 * Holds one measured interval between a start and an end indicator, together with a data map, a
 * JSON detail split into step sections, and extras. Step and merge methods only add keys and never
 * replace existing ones. Once setFinished(true) is called they stop accepting input, and
 * setFinished also records how long attaching data took since setStartTime. Most mutators
 * synchronize on the instance.
 */
package com.meituan.android.common.weaver.impl.rules;

import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.Indicator;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;
import com.meituan.android.paladin.PaladinFacade;

import java.util.Map;

import org.json.JSONObject;

public class IndicatorData {
    static {
        PaladinFacade.recordId(-2991018448648757388L);
    }

    public Indicator startIndicator;
    public Indicator endIndicator;
    /**
     * Must be non-null: mergeData, and setFinished when startTime > 0, write to it without a null
     * check.
     */
    public Map<String, Object> data;
    public JSONObject detail;
    public long indicatorTime;
    public long startTime;
    public boolean finished;
    public Map<String, Object> extra;

    public IndicatorData(Indicator testStart, Indicator testEnd, Map<String, Object> data, JSONObject detail,
                         long indicatorTime, Map<String, Object> extra) {


        this.startIndicator = testStart;
        this.endIndicator = testEnd;
        this.data = data;
        this.detail = detail;
        this.indicatorTime = indicatorTime;
        this.extra = extra;
    }

    /**
     * Biz, container and SDK steps each go to their own named sub-object of detail. If that
     * sub-object is absent, optJSONObject yields null and putStepData drops the step.
     */
    public synchronized void addBizStep(Map<String, Object> step) {


        if (detail == null) {
            return;
        }
        JSONObject innerBizStep = detail.optJSONObject("ffp_biz_step");
        putStepData(innerBizStep, step);
    }

    public synchronized void addContainerStep(Map<String, Object> step) {


        if (detail == null) {
            return;
        }
        JSONObject containerObj = detail.optJSONObject("ffp_container_step");

        putStepData(containerObj, step);
    }

    public synchronized void putStepData(JSONObject stepObj, Map<String, Object> step) {


        // 结束后不再往stepObj中添加数据
        if (finished) {
            return;
        }
        if (stepObj == null || step == null || step.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> e : step.entrySet()) {
            if (e == null) {
                continue;
            }
            String key = e.getKey();
            Object value = e.getValue();
            // Entries with an empty or null key or a null value are skipped one by one rather than
            // rejecting the whole step.
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }
            // Only an existing nested JSON object blocks a key. A key already holding a string or
            // number is passed to putJsonSafely again. Example: stepObj {"a":{...},"b":2} and step
            // {a:5,b:3} leave a untouched and hand b to putJsonSafely.
            if(stepObj.optJSONObject(key) != null) {
                // 已存在同名的JSON对象时不覆盖
                continue;
            }
            FFPUtils.putJsonSafely(stepObj, key, value);
        }
    }

    public synchronized void addSdkStep(Map<String, Object> step) {


        if (detail == null) {
            return;
        }
        JSONObject sdkObj = detail.optJSONObject("ffp_sdk_step");
        putStepData(sdkObj, step);
    }

    public synchronized void mergeData(Map<String, Object> ext) {


        if (finished) {
            return;
        }
        if (ext == null || ext.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> e : ext.entrySet()) {
            // The first writer wins, even when the stored value is null. Example: data {page:"A"}
            // merged with {page:"B", x:1} becomes {page:"A", x:1}.
            if (data.containsKey(e.getKey())) {
                continue;
            }
            data.put(e.getKey(), e.getValue());
        }
    }

    /**
     * Not synchronized. A failure while serializing is logged and yields "", the same result as a
     * null detail.
     */
    public String getDetail() {


        try {
            return detail != null ? detail.toString() : "";
        } catch (Throwable throwable) {
            Logger.getInstance().debug("catch IndicatorData.getDetail ");
        }
        return "";
    }


    public synchronized void setStartTime(long startTime) {


        this.startTime = startTime;
    }


    public synchronized void setFinished(boolean finished) {


        this.finished = finished;
        // Wall-clock milliseconds between setStartTime and this call, recorded only if a positive
        // start was set. Example: start 1000 and now 1250 store 250. Calling with false also
        // stores it and re-opens the step methods.
        if (startTime > 0) {
            data.put("ffp_attach_data_cost", System.currentTimeMillis() - startTime);
        }
    }

    public Map<String, Object> getExtra() {

        return extra;
    }

    public Indicator getEnd() {

        return endIndicator;
    }

    public Indicator getStart() {

        return startIndicator;
    }

    /**
     * Returns the live map, not a copy; the lock covers only reading the field.
     */
    public synchronized Map<String, Object> getData() {

        return data;
    }


    public long getIndicatorTime() {

        return indicatorTime;
    }
}
