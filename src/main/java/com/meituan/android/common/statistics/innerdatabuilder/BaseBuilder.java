/*
 * Statistics.enqueue runs these builders on each event before queuing it. It passes the same
 * object as log and processedLog and a null channel, so subclasses edit the event in place.
 */
package com.meituan.android.common.statistics.innerdatabuilder;

import android.content.Context;

import org.json.JSONObject;

/**
 * 上报前加工一条日志：从原始日志(log)取字段，写入加工后的日志(processedLog)
 */
public abstract class BaseBuilder {
    public boolean mNeedReport = true;

    public abstract void onProcessData(Context context, JSONObject log, JSONObject processedLog, JSONObject channel, long appearTime);

    public abstract boolean checkIfNeedReport();
}
