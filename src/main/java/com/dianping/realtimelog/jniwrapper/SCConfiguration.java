/*
 * Groups the settings for a real-time log client into plain public-field holders: a service
 * endpoint and ID, trigger conditions as a count and an interval, and request limits for queue
 * capacity, retries and concurrency. It also holds five JavaModuleWrapper references. No type here
 * has any behaviour, so every value is read and written directly through the fields.
 */
package com.dianping.realtimelog.jniwrapper;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class SCConfiguration {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5920156488919015346L);
    }

    @Keep
    public static class SCRequestLimits {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int queueCapacity;
        public int maxNumRetries;
        public int maxConcurrentRequest;
    }

    @Keep
    public static class SCServiceConfiguration {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String endpoint;
        public String serviceID;
    }

    @Keep
    public static class SCTriggerConditions {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int count;
        public double interval;
    }

    public SCServiceConfiguration serviceConfiguration;
    public SCTriggerConditions triggerConditions;
    public SCRequestLimits limits;

    /**
     * The module wrappers are only stored here, and nothing in this class calls them.
     */
    public JavaModuleWrapper httpPostModule;
    public JavaModuleWrapper queryUploadEnableModule;
    public JavaModuleWrapper jniInternalLoggerModule;
    public JavaModuleWrapper nativeInternalLoggerModule;
    public JavaModuleWrapper metricsReportModule;
}
