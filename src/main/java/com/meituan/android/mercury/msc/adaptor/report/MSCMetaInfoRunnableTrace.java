/*
 * Records the timing and outcome of one meta-info task and reports it as a sampled metric. Callers
 * call markQueued, then markStart, then finish; finish stamps the end time and calls report.
 * report picks a tag from the type and rolls a random number against that tag's sample rate. When
 * the sample passes, it sends the queue wait, work time and total time to DnsResult.
 */
package com.meituan.android.mercury.msc.adaptor.report;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.core.MSCError;
import com.meituan.met.mercury.load.core.LoadAction;
import com.meituan.met.mercury.load.report.DnsResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MSCMetaInfoRunnableTrace {
    public long queueTime;
    public long startTime;
    public long endTime;
    public boolean success;//是否成功
    public String errorMessage;//errstr
    public int errorCode;//错误码
    public String appId;//appId
    public String type;
    public boolean forceUpdate;//是否强制刷新
    public int from;//来源
    public Random random;
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskType {
    }

    ;

    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
    }

    public MSCMetaInfoRunnableTrace(String appId, @TaskType String type, boolean forceUpdate) {
        random = new Random();
        this.appId = appId;
        this.type = type;
        this.forceUpdate = forceUpdate;
    }


    @Nullable
    public static MSCMetaInfoRunnableTrace create(String appId, @TaskType String type, boolean forceUpdate) {
        // Returns null when meta-info tracing is switched off, so every caller has to null-check
        // the trace before marking or finishing it.
        return LoadAction.metaInfoTraceEnabled ? new MSCMetaInfoRunnableTrace(appId, type, forceUpdate) : null;
    }


    public void finish(boolean success, MSCError mscError) {
        endTime = System.currentTimeMillis();
        this.success = success;
        // With a null error, errorCode and errorMessage keep their field defaults of 0 and null,
        // so nothing from an error is reported.
        if (mscError != null) {
            this.errorCode = mscError.getErrorCode();
            this.errorMessage = mscError.getMessage();
        }
        report();
    }

    public final void report() {
        Map<String, Object> values = new HashMap<>();
        String tag;
        // The constant is compared first, so a null type is safe and is reported as a callback.
        // Only "request" traces carry from, error_code, success and force_update; any other type
        // sends only the common fields.
        if (TYPE_REQUEST.equals(type)) {
            values.put("from", from);
            values.put("error_code", errorCode);//报错码
            values.put("success", success ? 1 : 0);//是否成功
            values.put("force_update", forceUpdate ? 1 : 0);//是否是强制刷新
            if (!TextUtils.isEmpty(errorMessage)) {
                values.put("errStr", errorMessage);
            }
            tag = "MSCMetaInfoRequest";
        } else {
            // callback
            tag = "MSCMetaInfoCallback";
        }
        // The rate is a percentage, and the check runs before the common fields are added. With a
        // rate of 5, about 5% of calls pass and "$sr" is recorded as 0.05.
        double sampleRate = LoadAction.getSampleRate(tag);//采样率
        if (!shouldSample(sampleRate)) {
            return;
        }
        // 采样率
        values.put("$sr", sampleRate / 100);
        values.put("appId", appId);
        values.put("queuedCost", startTime - queueTime);
        values.put("workCost", endTime - startTime);
        DnsResult.getInstance().report(tag, endTime - queueTime, values);
    }

    public void markStart(@From int from) {
        this.startTime = System.currentTimeMillis();
        this.from = from;
    }

    public void markQueued() {
        this.queueTime = System.currentTimeMillis();
    }


    /**
     * nextDouble() is in [0,1), so the product is in [0,100). A rate of 100 or more therefore
     * always passes, and a rate of 0 or less never does.
     */
    public final boolean shouldSample(double sampleRate) {
        return (random.nextDouble() * 100) < sampleRate;
    }

    private static final String TYPE_REQUEST = "request";
}
