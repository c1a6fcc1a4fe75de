/*
 * Receives metric upload requests through invoke, samples them, and forwards the kept ones to a
 * monitoring service object created by reflection. The service instance and its addValues, addTags
 * and send methods are looked up lazily and cached in fields guarded by the instance lock.
 * reportMetrics must obtain the service before calling the Method getters, since they read its
 * class. Results go only through the callback: success for sent or sampled-out metrics, -1 for an
 * invalid parameter, -2 for any exception while reporting.
 */
package com.dianping.realtimelog.collector;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.realtimelog.jniwrapper.JavaModuleWrapper;
import com.dianping.realtimelog.jniwrapper.JavaSCMetricsUploadModuleWrapper;
import com.dianping.realtimelog.jniwrapper.callback.IApiCallback;
import com.dianping.realtimelog.util.DoubleCompare;
import com.dianping.realtimelog.util.LogHelper;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import dianping.com.nvlinker.NvLinker;

/**
 * lsc 模块功能：metrics 的打点收集的实现
 */
public class LscMetricsReporter extends JavaModuleWrapper {
    /**
     * Shared by all instances to draw the sampling number for each metric.
     */
    public static final Random RANDOM;
    public double primarySampleRate;
    public double secondarySampleRate;
    /**
     * Created on the first report and then reused; it stays null while creation fails, so each
     * later report retries.
     */
    public volatile Object metricMonitorService;
    public Method addValuesMethod;
    public Method addTagsMethod;
    public Method sendMethod;
    public SignalCollector config;
    public int serviceCategory;

    static {
        PaladinFacade.recordId(-2572314307469950383L);
        RANDOM = new Random();
    }

    public LscMetricsReporter(SignalCollector config, double primarySampleRate, double secondarySampleRate) {
        // The category decides the id passed to the service constructor; only logs, traces and
        // metrics map to a non-zero id, any other category gets 0.
        this.serviceCategory = toServiceId(config.getConfigInstance().serviceCategory);
        this.config = config;
        this.primarySampleRate = primarySampleRate;
        this.secondarySampleRate = secondarySampleRate;
    }

    /**
     * Returns the first public constructor whose parameter count equals the given array's and
     * whose declared types each accept the given type via isAssignableFrom; e.g. declared (int,
     * Context, String) matches {int.class, Context.class, String.class}, since a primitive is
     * assignable only from itself. An empty type array matches nothing and yields null, as does no
     * match at all.
     */
    public static Constructor<?> findConstructor(ClassLoader classLoader, String className, Class<?>[] paramClassTypes) throws ClassNotFoundException, NoSuchMethodException {
        //寻找 class 对象的对应构造函数
        Class<?> clazz = classLoader.loadClass(className);
        Constructor<?>[] constructors = clazz.getConstructors();

        for (Constructor<?> cst : constructors) {
            //构造函数的参数类型
            Class<?>[] cstParamClasses = cst.getParameterTypes();

            // 参数数量不同，跳过
            if (paramClassTypes.length != cstParamClasses.length) {
                continue;
            }

            //判断每个参数的类型
            for (int i = 0; i < paramClassTypes.length; i++){
                if(cstParamClasses[i].isAssignableFrom(paramClassTypes[i])){
                    //最后一次的 for, 表示符合条件
                    if(i == paramClassTypes.length-1){
                        return classLoader.loadClass(className).getConstructor(cstParamClasses);
                    }
                } else {
                    //参数类型不同，跳过
                    break;
                }
            }
        }

        return null;
    }

    public final int toServiceId(ServiceCategory serviceCategory) {
        switch (serviceCategory) {
            case LSC_SERVICE_CATEGORY_LOGS:
            case LSC_SERVICE_CATEGORY_TRACES:
            case LSC_SERVICE_CATEGORY_METRICS:
                return 0x214;
            default:
                return 0;
        }
    }

    /**
     * Prefers the application context's loader and falls back to the loader of
     * ServiceLoaderManager when no context is set.
     */
    public final ClassLoader resolveClassLoader() {
        if (RealtimeLogInitializer.getAppContext() == null) {
            return ServiceLoaderManager.class.getClassLoader();
        }
        return RealtimeLogInitializer.getAppContext().getClassLoader();
    }

    /**
     * The arguments matter only on the first successful creation; afterwards the cached object is
     * returned whatever is passed. Any failure, including a null constructor from findConstructor,
     * is caught and logged, and null is returned.
     */
    public final Object getMetricMonitorService(int serviceCategory, Context context, String cityId) {
        Object service = null;
        try {
            if (metricMonitorService != null) {
                service = metricMonitorService;
            } else {
                synchronized (this){
                    if(metricMonitorService == null){
                        Class<?>[] paramsClassType = {int.class, Context.class, String.class};
                        Constructor<?> constructor = findConstructor(resolveClassLoader(), "com.dianping.monitor.impl.MetricMonitorService", paramsClassType);
                        metricMonitorService = constructor.newInstance(serviceCategory, context, cityId);
                    }
                    service = metricMonitorService;

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.getInstance().warn("LSCMetricsReportManager reflect get MetricMonitorService error:" + e.getMessage(), 3);
        }
        return service;
    }

    public void setSampleRates(double primarySampleRate, double secondarySampleRate) {
        this.primarySampleRate = primarySampleRate;
        this.secondarySampleRate = secondarySampleRate;
    }

    public void reportMetrics(JavaSCMetricsUploadModuleWrapper metricsSC, IApiCallback callback) {
        try {
            // Type 0 uses the primary rate, any other type the secondary one. A draw in [0,1) at
            // or above the rate, per DoubleCompare, skips sending but still reports success; e.g.
            // with rate 0.2 only draws below 0.2 are sent, about one metric in five.
            double sampleRate = metricsSC.getType() == 0 ? primarySampleRate : secondarySampleRate;
            if (DoubleCompare.compare(RANDOM.nextDouble(), sampleRate) >= 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
            String metricName = metricsSC.getMetricName();
            // The value is narrowed to float and wrapped as a one-element list, the shape
            // addValues is looked up with.
            List<Float> value = Arrays.asList((float)metricsSC.getMetricValue());
            Map tags = metricsSC.getTags();
            if (tags == null) {
                tags = new HashMap();
            }
            // These two tags are always added, replacing any caller tags with the same keys.
            tags.put("hostAppID", AppInfoHelper.getAppId());
            tags.put("sdkVersion", "3.0.4");
            // If the service is null or a method lookup failed, the reflective calls below throw
            // and the catch reports -2.
            Object service = getMetricMonitorService(serviceCategory, RealtimeLogInitializer.getAppContext(), NvLinker.getUnionId());
            Method addValuesMethod = getAddValuesMethod();
            Method addTagMethod = getAddTagsMethod();
            Method sendMethod = getSendMethod();
            addValuesMethod.invoke(service, metricName, value);
            if (!tags.isEmpty()) {
                for (Object set : tags.entrySet()) {
                    Map.Entry entry = (Map.Entry) set;
                    // Tags with null or empty keys are skipped; a key that is not a CharSequence
                    // throws and fails the whole report.
                    if (entry == null || TextUtils.isEmpty((CharSequence)entry.getKey())) {
                        continue;
                    }
                    addTagMethod.invoke(service, entry.getKey(), entry.getValue());
                }
            }
            sendMethod.invoke(service);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Throwable e) {
            String msg = "LSCMetricsReportManager report error:" + e.getMessage();
            if (callback != null) {
                callback.onFailed(-2, msg);
            }
            LogHelper.getInstance().warn(msg);
        }
    }

    public final Method getAddValuesMethod() {
        // Double-checked caching of the reflected method; a NoSuchMethodException is printed and
        // leaves the field null, so the lookup is tried again on the next call.
        if (addValuesMethod == null) {
            synchronized (this) {
                if (addValuesMethod == null) {
                    try {
                        addValuesMethod = metricMonitorService.getClass().getMethod("addValues", String.class, List.class);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return addValuesMethod;
    }

    public final Method getAddTagsMethod() {
        if (addTagsMethod == null) {
            synchronized (this) {
                if (addTagsMethod == null) {
                    try {
                        addTagsMethod = metricMonitorService.getClass().getMethod("addTags", String.class, String.class);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return addTagsMethod;
    }

    public final Method getSendMethod() {
        if (sendMethod == null) {
            synchronized (this) {
                if (sendMethod == null) {
                    try {
                        sendMethod = metricMonitorService.getClass().getMethod("send");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sendMethod;
    }

    @Override
    public int invoke(Object paramsSC, IApiCallback apiCallback) {
        // Null or non-metric parameters fail with code -1; the returned 0 is the same for every
        // outcome, which arrives only through the callback.
        if (paramsSC != null && paramsSC instanceof JavaSCMetricsUploadModuleWrapper) {
            reportMetrics((JavaSCMetricsUploadModuleWrapper) paramsSC, apiCallback);
        } else {
            if(apiCallback != null) {
                apiCallback.onFailed(-1, "param is invalid");
            }
            LogHelper.getInstance().error(null, "LSCMetricsReportManager#invoke, invalid param", "");
        }
        return 0;
    }
}
