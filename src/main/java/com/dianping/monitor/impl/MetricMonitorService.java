/*
 * Collects tags and named float-value series for one metric report. A flush packs them, together
 * with appId, unionId, a timestamp in seconds, extra and monitorUrl, into a MetricRecord and hands
 * it to a SendManager. Callers chain addTags, addValues and addExtra, then finish with send,
 * sendNow or one of the cpu/fps/mem helpers. The pending maps and extra are per-instance state
 * shared by every builder call until the next flush clears them. sPlatform and sVersion are
 * static, filled by the first instance constructed, and shared by all instances.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.monitor.AppInfoUtils;
import com.dianping.monitor.SwitchConfig;
import com.dianping.monitor.metric.MetricRecord;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.monitor.metric.SendManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责所有Metric 监控类型的数据的KV生成，并且添加公共特征属性之后发送出总的提供接口
 */
public class MetricMonitorService implements MetricBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes the string "1" stored in sPlatform when none is set yet.
     */
    public static final int PLATFORM = 1;  //平台
    /**
     * Sample rates are per thousand, so a rate of 1000 keeps every value series.
     */
    public static final int RATE_FLAG = 1000;  //采用千分率

    /**
     * Flushes return without sending while either of these statics is empty.
     */
    public static String sPlatform;   //所属平台
    public static String sVersion;    //APP版本

    public String monitorUrl;

    public String appId;
    public String unionId;
    /**
     * Reset to "" after each flush, so each value applies to one report only.
     */
    public volatile String extra;  //字段冗余，用于记录一些临时的信息
    public Map<String, String> customTags;
    /**
     * Each key maps to one list. Adding a key again replaces its earlier list rather than
     * appending to it.
     */
    public Map<String, List<Float>> customKvs;  //提供用于监控的数值

    public SendManager sendManager;

    public MetricMonitorService(int appId, Context context) {
        // Passing an empty unionId makes the main constructor fetch one from UnionIdProvider.
        this(appId, context, "");
        if (PatchProxy.isSupport(new Object[]{new Integer(appId), context}, this, changeQuickRedirect, 9300249)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(appId), context}, this, changeQuickRedirect, 9300249);
        }
    }

    public MetricMonitorService(int appId, Context context, String unionId) {
        // SwitchConfig.isSwitchOn selects the SendManager: MRNUtils.createSendManager when the
        // switch is on, otherwise SendManagerFactory.getInstance.
        this(appId, context, unionId, SwitchConfig.isSwitchOn() ? MRNUtils.createSendManager(context) : SendManagerFactory.getInstance(context));
        if (PatchProxy.isSupport(new Object[]{new Integer(appId), context, unionId}, this, changeQuickRedirect, 16111708)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(appId), context, unionId}, this, changeQuickRedirect, 16111708);
        }
    }

    public MetricMonitorService(int appId, Context context, String unionId, SendManager sendManager) {
        // A PatchProxy redirect, when reported, replaces the constructor body entirely and leaves
        // every field unset.
        if (PatchProxy.isSupport(new Object[]{new Integer(appId), context, unionId, sendManager}, this, changeQuickRedirect, 13737775)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(appId), context, unionId, sendManager}, this, changeQuickRedirect, 13737775);
            return;
        }

        customTags = new ConcurrentHashMap<>();
        customKvs = new ConcurrentHashMap<>();

        // The statics are set only when empty, so the Context of the first instance decides the
        // reported app version for all later instances.
        if (TextUtils.isEmpty(sPlatform))
            sPlatform = String.valueOf(PLATFORM);
        if (TextUtils.isEmpty(sVersion))
            sVersion = String.valueOf(AppInfoUtils.getAppVersion(context));
        this.appId = String.valueOf(appId);
        if (TextUtils.isEmpty(unionId))
            unionId = UnionIdProvider.getUnionId();
        // A null result from UnionIdProvider is stored as "", so unionId is never null.
        this.unionId = unionId == null ? "" : unionId;

        this.sendManager = sendManager;
    }

    @Override
    public MetricBuilder addExtra(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 11833432)) {
            return (MetricBuilder) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 11833432);
        }
        // A null or empty message is ignored and the previous extra is kept. Otherwise the latest
        // message overwrites the earlier one.
        if (!TextUtils.isEmpty(message)) {
            extra = message;
        }
        return this;
    }

    @Override
    public MetricBuilder addTags(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 16257224)) {
            return (MetricBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 16257224);
        }
        // Null keys or values and empty keys are dropped. ConcurrentHashMap does not accept null
        // keys or values.
        if ((key != null) && (value != null) && !"".equals(key)) {
            customTags.put(key, value);
        }
        return this;
    }

    @Override
    public MetricBuilder addValues(String key, List<Float> values) {
        if (PatchProxy.isSupport(new Object[]{key, values}, this, changeQuickRedirect, 14118893)) {
            return (MetricBuilder) PatchProxy.accessDispatch(new Object[]{key, values}, this, changeQuickRedirect, 14118893);
        }
        if (key == null || values == null)
            return this;
        // Sampling decides per call whether the series is kept. A rate of -1 falls back to keeping
        // everything. With a rate of 200, nextInt(1000) yields 0 to 999 and only draws below 200
        // are kept, about 20%. A rate of 0 drops every series.
        int rate = sendManager.getSampleRate(key);
        if(rate == -1)
            rate = RATE_FLAG;
        if (new Random().nextInt(RATE_FLAG) >= rate)   //需要丢掉该数据
            return this;
        // An empty key passes sampling but is never stored.
        if (!"".equals(key))
            customKvs.put(key, values);

        return this;
    }


    @Override
    public void send() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8530729)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8530729);
            return;
        }
        // Tags are cleared on every flush, so the version tag must be added again for each report.
        addTags("version", sVersion);
        flushMetrics();
    }

    public void sendNow(MetricSendCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 9206104)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 9206104);
            return;
        }
        // The default allows up to 3 attempts in total, counting the first send.
        sendNow(3, callback);
    }

    public void sendNow(int retry, MetricSendCallback callback) {
        if (PatchProxy.isSupport(new Object[]{retry, callback}, this, changeQuickRedirect, 7844530)) {
            PatchProxy.accessDispatch(new Object[]{retry, callback}, this, changeQuickRedirect, 7844530);
            return;
        }
        addTags("version", sVersion);
        flushMetricsWithCallback(retry, callback);
    }

    public void sendCpuUpload(String page, Float... values) {
        if (PatchProxy.isSupport(new Object[]{page, values}, this, changeQuickRedirect, 12967682)) {
            PatchProxy.accessDispatch(new Object[]{page, values}, this, changeQuickRedirect, 12967682);
            return;
        }
        // If values is null, or the series is sampled out, customKvs may stay empty. flushMetrics
        // then sends nothing but still clears the tags set here. A null page adds no page tag.
        addTags("category", "cpu");
        if (values != null) {
            List<Float> floatList = new LinkedList<>();
            for (Float value : values) {
                floatList.add(value);
            }
            addValues("value", floatList);
        }
        addTags("page", page);

        flushMetrics();
    }

    /**
     * Same flow as sendCpuUpload, with category "fps".
     */
    public void sendFpsUplaod(String pageTag, Float... values) {
        if (PatchProxy.isSupport(new Object[]{pageTag, values}, this, changeQuickRedirect, 16682772)) {
            PatchProxy.accessDispatch(new Object[]{pageTag, values}, this, changeQuickRedirect, 16682772);
            return;
        }
        addTags("category", "fps");
        if (values != null) {
            List<Float> floatList = new LinkedList<>();
            for (Float value : values) {
                floatList.add(value);
            }
            addValues("value", floatList);
        }
        addTags("page", pageTag);

        flushMetrics();
    }

    /**
     * Same flow as sendCpuUpload, with category "mem".
     */
    public void sendMemUplaod(String page, Float... values) {
        if (PatchProxy.isSupport(new Object[]{page, values}, this, changeQuickRedirect, 16499528)) {
            PatchProxy.accessDispatch(new Object[]{page, values}, this, changeQuickRedirect, 16499528);
            return;
        }
        addTags("category", "mem");
        if (values != null) {
            List<Float> floatList = new LinkedList<>();
            for (Float value : values) {
                floatList.add(value);
            }
            addValues("value", floatList);
        }
        addTags("page", page);

        flushMetrics();
    }

    public void resendNow(@NonNull Object data, MetricSendCallback callback) {
        if (PatchProxy.isSupport(new Object[]{data, callback}, this, changeQuickRedirect, 14967987)) {
            PatchProxy.accessDispatch(new Object[]{data, callback}, this, changeQuickRedirect, 14967987);
            return;
        }
        // Any object that is not a MetricRecord is rejected with IllegalArgumentException.
        if (!(data instanceof MetricRecord))
            throw new IllegalArgumentException("wrong data type");
        MetricRecord record = (MetricRecord) data;
        // The counter is raised before the check. With maxRetry 3 and retryCount starting at 1,
        // resends happen at counts 2 and 3, and the call that reaches 4 returns silently without
        // notifying the callback.
        if (++record.retryCount > record.maxRetry)
            return;
        sendManager.sendWithCallback(record, callback);
    }

    private void flushMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15853746)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15853746);
            return;
        }
        // The finally block clears pending data on every exit: the early returns, a successful
        // send, or an exception from send.
        try {
            // Data collected while these fields are empty is discarded, because the finally block
            // still runs.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sVersion) || TextUtils.isEmpty(sPlatform)) {
                return;
            }

            /**
             * 空数据不上传
             */
            if (customKvs.isEmpty()) {
                return;
            }
            MetricRecord me = new MetricRecord();
            me.appId = appId;
            me.unionId = unionId;

            me.tags = new HashMap<>(customTags);
            me.kvs = new HashMap<>(customKvs);
            // Unix time in whole seconds.
            me.timestamp = System.currentTimeMillis() / 1000;
            me.extra = extra;
            me.monitorUrl = monitorUrl;
            sendManager.send(me);  //复制出新的Map,避免继续向同个Map中put数据
        } finally {
            clearKVs();
        }
    }

    private void flushMetricsWithCallback(int retry, MetricSendCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(retry), callback}, this, changeQuickRedirect, 9035118)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(retry), callback}, this, changeQuickRedirect, 9035118);
            return;
        }
        // Unlike flushMetrics, these early returns keep the pending data, and this first one does
        // not notify the callback.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sVersion) || TextUtils.isEmpty(sPlatform)) {
            return;
        }

        /**
         * 空数据不上传
         */
        if (customKvs.isEmpty()) {
            // The callback receives onNotSent(1002, null), and the pending tags and extra stay in
            // place for the next flush.
            if (callback != null)
                callback.onNotSent(1002, null);
            return;
        }
        MetricRecord me = new MetricRecord();
        me.appId = appId;
        me.unionId = unionId;
        me.tags = new HashMap<>(customTags);
        me.kvs = new HashMap<>(customKvs);
        me.timestamp = System.currentTimeMillis() / 1000;
        me.extra = extra;
        me.monitorUrl = monitorUrl;
        me.maxRetry = retry;
        // The first send counts as attempt 1. resendNow raises the count for each further attempt,
        // up to maxRetry.
        me.retryCount = 1;
        // Pending state is reset after the snapshot and before the send call, so it is already
        // cleared even if the send throws.
        clearKVs();
        sendManager.sendWithCallback(me, callback);
    }

    private void clearKVs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14852713)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14852713);
            return;
        }
        // Resets all pending builder state; extra becomes "" rather than null.
        customKvs.clear();
        customTags.clear();
        extra = "";
    }

    public String getMonitorUrl() {
        return monitorUrl;
    }

    public void setMonitorUrl(String monitorUrl) {
        // Each record copies monitorUrl when it is flushed, so a new value affects only later
        // flushes.
        this.monitorUrl = monitorUrl;
    }

}
