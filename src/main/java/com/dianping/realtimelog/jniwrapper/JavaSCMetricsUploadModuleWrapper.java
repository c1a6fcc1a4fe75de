/*
 * Read-only holder of one metric (name, integer value, string tags and a type code) that
 * NativeCallJavaProxy.reportMetrics passes to the metrics JavaModuleWrapper.
 */
package com.dianping.realtimelog.jniwrapper;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

/**
 * 该类用于C++模块，上报指标使用
 */
@Keep
public class JavaSCMetricsUploadModuleWrapper {
    public static final String TAG = "JavaSCMetricsUploadModuleWrapper";

    static {
        PaladinFacade.recordId(-2832386715952129891L);
    }

    public String metricName;
    public int metricValue;
    public HashMap<String, String> tags;
    public int type;

    public String getMetricName() {
        return this.metricName;
    }

    public int getMetricValue() {
        return this.metricValue;
    }

    public HashMap<String, String> getTags() {
        return this.tags;
    }

    public int getType() {
        return this.type;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
