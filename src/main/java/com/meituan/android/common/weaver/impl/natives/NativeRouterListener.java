/*
 * Turns each finished activity-start record into up to two reports posted to EventCenter.
 * onStartActivityRecord drops null records and those with no positive cost. processRecord then
 * requires a positive execStartActivity end tag, which becomes the timestamp for both reports.
 * reportSteps posts begin/end step pairs that last at least the configured minimum, and reportTags
 * posts a copy of all tags plus the cost as a named FFP event.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.PageStepEvent;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.ffp.NamedFfpEvent;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.EventCenter;
import com.meituan.android.common.weaver.interfaces.diagnose.DiagnoseType;
import com.meituan.android.common.weaver.interfaces.ffp.ContainerEvent;
import com.sankuai.meituan.arbiter.hook.StartActivityRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NativeRouterListener implements StartActivityRecord.StartActivityRecordListener {

    @Nullable
    public final String getPairKey(@NonNull String label) {
        if (TextUtils.isEmpty(label)) {
            return null;
        }
        if (label.endsWith("_b")) {
            return label.substring(0, label.length() - 2) + "_e";
        } else if (label.endsWith("_e")) {
            return label.substring(0, label.length() - 2) + "_b";
        }
        return null;
    }

    public final void processRecord(StartActivityRecord startActivityRecord) {
        Map<String, Object> tags = startActivityRecord.getTags();
        Logger.getInstance().trace("processRecord tags: ", tags);
        if (tags == null || tags.isEmpty()) {
            return;
        }
        Object obj = tags.get("InstrumentationProxy.execStartActivity_e");
        // Only a Long is accepted; a missing tag, another number type or a non-positive value
        // stops both reports.
        if (!(obj instanceof Long)) {
            return;
        }
        long timestamp = (Long) obj;
        if (timestamp <= 0) {
            return;
        }

        reportSteps(timestamp, startActivityRecord);
        reportTags(timestamp, startActivityRecord);
    }

    public final void reportSteps(long timestamp, StartActivityRecord startActivityRecord) {
        Map<String, Long> steps = startActivityRecord.getSteps();
        Logger.getInstance().trace("processSteps: ", steps);
        if (steps == null || steps.isEmpty()) {
            return;
        }

        // Holds both halves of each kept pair, so once one half is added its partner is skipped
        // when reached.
        Map<String, Object> filterSteps = new HashMap<>();
        Iterator<Map.Entry<String, Long>> iterator = steps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            String label = entry.getKey();
            Long value = entry.getValue();
            if (TextUtils.isEmpty(label) || value == null) {
                continue;
            }

            // 防重
            if (filterSteps.containsKey(label)) {
                continue;
            }

            String pairLabel = getPairKey(label);
            if (TextUtils.isEmpty(pairLabel)) {
                continue;
            }

            if (filterSteps.containsKey(pairLabel)) {
                continue;
            }

            Long pairValue = steps.get(pairLabel);
            // A half whose partner was never recorded is dropped, so lone begin or end marks never
            // reach the report.
            if (pairValue == null) {
                continue;
            }

            long beginTime, endTime;
            // The suffix decides which value is the start: for "x_e"=130 with partner "x_b"=100,
            // begin is 100, end is 130, a length of 30.
            if (label.endsWith("_b")) {
                beginTime = value;
                endTime = pairValue;
            } else {
                beginTime = pairValue;
                endTime = value;
            }

            // With a minimum of 50 the pair above is dropped; nothing is stored, so its other half
            // is rejected again when reached.
            if (endTime - beginTime < RemoteConfig.instance.routerStepMinLength) {
                continue;
            }

            filterSteps.put(label, value);
            filterSteps.put(pairLabel, pairValue);
        }

        Logger.getInstance().trace(timestamp, " filterSteps: ", filterSteps);
        // Nothing is posted when no pair survives.
        if (filterSteps.isEmpty()) {
            return;
        }

        // 上报信息
        EventCenter.getInstance().post(PageStepEvent.create(DiagnoseType.ROUTER, null, null, timestamp, filterSteps));
    }

    public final void reportTags(long timestamp, StartActivityRecord startActivityRecord) {
        Map<String, Object> tags = startActivityRecord.getTags();
        if (tags == null || tags.isEmpty()) {
            return;
        }
        // 上报事件信息
        NamedFfpEvent namedFfpEvent = new NamedFfpEvent();
        // Copying leaves the record's tag map unchanged; an existing tag under the timestamp or
        // cost key is overwritten.
        Map<String, Object> param = new HashMap<>(tags);
        param.put(ContainerEvent.t, timestamp);
        param.put("ffp_native_router_cost", startActivityRecord.getCostMillis());
        namedFfpEvent.setParams(param);
        EventCenter.getInstance().post(namedFfpEvent);
    }

    @Override
    public void onStartActivityRecord(StartActivityRecord startActivityRecord) {
        // Any exception from processing is caught and only traced, so it never reaches the caller.
        try {
            Logger.getInstance().trace("onStartActivityRecord ", startActivityRecord);

            if (startActivityRecord == null) {
                return;
            }

            long routerCost = startActivityRecord.getCostMillis();
            Logger.getInstance().trace("nativeRouterCost: ", routerCost);
            // Records with zero or negative cost are ignored before any tag is read.
            if (routerCost <= 0) {
                return;
            }

            processRecord(startActivityRecord);
        } catch (Throwable e) {
            Logger.getInstance().trace("!!!", "NativeRouterListener.onStartActivityRecord");
        }
    }
}
