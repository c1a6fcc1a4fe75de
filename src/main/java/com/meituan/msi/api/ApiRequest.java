/*
 * Carries one bridge call from arrival to dispatch. The public fields come from the page's JSON;
 * setExtra stamps the arrival clocks, setContainerContext attaches the container and may fill
 * appId, attachApiCall resolves the invoker, and a subclass's pareBody parses the args. Transient
 * fields are runtime state that serialization skips. compareTo orders requests by priority, then
 * by the order they were created.
 */
package com.meituan.msi.api;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.container.ContainerContext;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.util.GsonUtils2;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One bridge call as the page sent it: {"name","scope","args","callbackId","is_continuous",...}; the
 * dispatcher attaches the container, the callback and the resolved invoker.
 */
public abstract class ApiRequest<T> implements Comparable<ApiRequest<?>> {
    /**
     * Static and atomic, so every request of any type gets a distinct, increasing number even when
     * requests are built on different threads.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public String name;
    /**
     * getScope also maps a null written over this default back to default.
     */
    public String scope = "default";
    public String callbackId;
    @SerializedName("is_continuous")
    public boolean isContinuous;
    /** Container environment of the caller ("msc", "mrn", ...); falls back to the container's env. */
    public String source;
    public JsonObject uiArgs;
    public int priority;
    /** Trace of the call from the page: id, "$sr" sample rate and front-end start times. */
    /** Mini-app (bundle) the call comes from; taken from the container when the page sends none. */
    public String appId;
    /** Arguments the container adds besides the page's args (e.g. "taskId"). */
    public JsonObject innerArgs;
    public String traceId;
    public JsonObject trace;
    public String referrer;
    public transient boolean syncApi;
    public transient String containerStage = "";

    /**
     * Assigned when the object is constructed, so it follows creation order; compareTo uses it to
     * break ties.
     */
    public transient long sequence = SEQUENCE.incrementAndGet();
    public transient GsonUtils2.ParseResult<T> bodyData;
    public transient ApiCallback<String> callback;
    public transient ContainerContext containerContext;
    public transient ApiInvoker apiCall;
    public transient String originRequestData;
    public transient DataBean dataBean;
    public transient Metrics metrics = new Metrics();

    /** Timing of the call. */
    public static class Metrics {
        public long arriveElapsedRealtime;
        public long arriveTime;
        public long nativeMethodStartTime;
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope == null ? "default" : scope;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getSource() {
        // A source the page sent wins; otherwise the container's env is used, and null results
        // when there is neither a source nor container info.
        if (source == null && containerContext != null) {
            ContainerInfo info = containerContext.getContainerInfo();
            if (info != null) {
                return info.env;
            }
        }
        return source;
    }

    public String getTraceId() {
        return traceId;
    }

    public JsonObject getTraceObj() {
        return trace;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getContainerStage() {
        return containerStage;
    }

    public boolean isSyncApi() {
        return syncApi;
    }

    public long getNativeStartTime() {
        // Returns the wall-clock arrival time stored by setExtra, not nativeMethodStartTime; it is
        // 0 until setExtra runs.
        return metrics.arriveTime;
    }

    public JsonObject getUIArgs() {
        return uiArgs;
    }

    public ApiCallback<String> callback() {
        return callback;
    }

    public void setApiCallback(ApiCallback<String> callback) {
        this.callback = callback;
    }

    public ContainerContext getContainerContext() {
        return containerContext;
    }

    public void setContainerContext(ContainerContext containerContext) {
        this.containerContext = containerContext;
        // appId is filled only when still null. A page-sent appId, or one taken from an earlier
        // container, is kept: setting container A and then container B leaves A's bundleName.
        if (appId == null && containerContext != null && containerContext.getContainerInfo() != null) {
            appId = containerContext.getContainerInfo().bundleName;
        }
    }

    public void setOriginRequestData(String originRequestData) {
        this.originRequestData = originRequestData;
    }

    /**
     * The two clocks differ: elapsedRealtime counts monotonically since boot, while
     * currentTimeMillis is wall time and can jump.
     */
    public void setExtra(DataBean dataBean, long elapsedRealtime, long currentTimeMillis) {
        this.dataBean = dataBean;
        metrics.arriveElapsedRealtime = elapsedRealtime;
        metrics.arriveTime = currentTimeMillis;
    }

    /** Resolves and remembers the invoker of this request's API; null when none is registered. */
    public ApiInvoker attachApiCall(ApiManager apiManager) throws MsiException {
        // If createInvoker throws MsiException, the assignment is skipped and apiCall keeps its
        // previous value.
        apiCall = apiManager.createInvoker(this);
        return apiCall;
    }

    public ApiInvoker getApiCall() {
        return apiCall;
    }

    public GsonUtils2.ParseResult<T> bodyData() {
        return bodyData;
    }

    /** Parses the arguments into the API's request type (cached); null while the API is unknown. */
    public abstract GsonUtils2.ParseResult<T> pareBody();

    public Activity getActivity() {
        // Null when no container is attached, when it has no activity context, or when that
        // context has no activity; callers must handle all three.
        if (containerContext == null) {
            return null;
        }
        ActivityContext activityContext = containerContext.getActivityContext();
        return activityContext == null ? null : activityContext.getActivity();
    }

    /** Higher priority first, then arrival order. */
    @Override
    public int compareTo(ApiRequest<?> other) {
        if (priority != other.priority) {
            // Subtraction puts larger priorities first: for priority 5 against 1 it gives -4, so
            // the 5 sorts ahead.
            return other.priority - priority;
        }
        // With equal priorities, the request with the smaller sequence, meaning the one created
        // earlier, sorts first.
        return Long.compare(sequence, other.sequence);
    }
}
