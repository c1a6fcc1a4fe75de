/*
 * Blocks a caller until the init-props load reports back or a timeout expires, then reports wait
 * time and error code and returns the resolved props. reset must run before the load starts so
 * that the latch exists. onResult stores the props on status 0, or the error code otherwise, and
 * releases the latch. Without a latch, waitForProps returns at once with whatever is stored.
 */
package com.meituan.android.mrn.initprops;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.config.horn.MRNInitPropsHornConfig;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.exception.InitPropsException;
import com.meituan.android.mrn.msi.MRNMsiApiStepInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class InitPropsWaiter implements InitPropsCallback {

    public CountDownLatch latch;
    public Map<String, Object> result = null;
    public List<MRNMsiApiStepInfo> stepInfos = null;
    /**
     * 0 is success and 1 is a timeout set in waitForProps; 2 and 3 arrive from the parser's
     * callback.
     */
    public int errorCode = 0;
    public int timeoutMs;

    public InitPropsWaiter() {
        timeoutMs = MRNInitPropsHornConfig.instance.getParamParseTimeout();
    }

    @Override
    public void onResult(int status, int errorCode, Map<String, Object> result,
                         List<MRNMsiApiStepInfo> stepInfos) {
        if (status == 0) {
            this.result = result;
        } else {
            this.errorCode = errorCode;
        }
        this.stepInfos = stepInfos;
        if (latch != null) {
            latch.countDown();
        }
    }

    public Map<String, Object> waitForProps(ReactContext context, String bundleName, String pageName, String key) {
        long startTime = System.currentTimeMillis();
        try {
            if (latch != null) {
                // A timeout sets error 1, and an interrupt is swallowed with the error code left
                // unchanged.
                boolean success = latch.await(timeoutMs, TimeUnit.MILLISECONDS);
                if (!success) {
                    errorCode = 1;
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        InitPropsTracker.reportWaitDuration(bundleName, pageName, key, System.currentTimeMillis() - startTime);

        InitPropsTracker.reportErrorCode(bundleName, pageName, key, errorCode);
        // Only debug builds surface failures to the React context; any code other than 1 or 2 gets
        // the environment message.
        if (MRNDebugUtils.isDebug() && context != null && errorCode != 0) {
            String msg;
            if (errorCode == 1) {
                msg = "获取配置参数超时";
            } else if (errorCode == 2){
                msg = "配置文件解析异常，可能是数据类型错误";
            } else {
                msg = "容器环境问题，未能获取正确bundle信息";
            }
            context.handleException(new InitPropsException("初始化参数预取失败，可能导致页面参数缺失，无法正常运行",
                        new Exception(msg)));
        }
        return result;
    }

    public List<MRNMsiApiStepInfo> getStepInfos() {
        return stepInfos;
    }

    public void reset() {
        latch = new CountDownLatch(1);
    }

    public void setTimeout(int timeoutMs) {
        // Zero or negative values keep the current timeout.
        this.timeoutMs = timeoutMs > 0 ? timeoutMs : this.timeoutMs;
    }
}
