/*
 * Receives calls from native code and routes each one to a JavaModuleWrapper supplied with the
 * call. The two logger methods and reportMetrics pass their data holder to invoke with no
 * callback. reportLogger passes the HTTP request together with an IApiCallback that sends the
 * outcome back through NativeMethodWrapper.proxyCallbackReport. queryCanUpload reads invoke's
 * return code as a yes or no. Each method handles a null wrapper by printing or returning rather
 * than throwing, and all except queryCanUpload catch any Throwable from invoke and print it.
 */
package com.dianping.realtimelog.jniwrapper;

import android.support.annotation.Keep;

import com.dianping.realtimelog.jniwrapper.callback.IApiCallback;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 1，native调用Java方法
 * 2，收到Java的Http上传Logan成功后，触发Native的callback方法
 * 3，由Java决定是否允许上传
 */

@Keep
public class NativeCallJavaProxy {
    public static final String TAG = "NativeCallJavaProxy";

    static {
        PaladinFacade.recordId(-6563431654056655449L);
    }

    /**
     * No Java method in this class reads or writes these two fields.
     */
    public long nativeCallBackPtr;
    public long nativeContextPtr;

    public NativeCallJavaProxy() {
    }

    public void jniInternalLogger(final JavaLoggerForJniModule jniModule,
                                  JavaModuleWrapper javaModuleWrapper) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{jniModule, javaModuleWrapper}, this, changeQuickRedirect, 207600)) {
            PatchProxy.accessDispatch(new Object[]{jniModule, javaModuleWrapper}, this, changeQuickRedirect, 207600);
        } else {
            if (javaModuleWrapper == null) {
                System.out.println("NativeCallJavaProxy#jniInternalLogger javaModuleWrapper is null");
                return;
            }
            try {
                // invoke's return code is ignored, and the null callback means no result goes back
                // to native code; a null jniModule is passed through unchecked.
                javaModuleWrapper.invoke(jniModule, null);
            } catch (Throwable ex) {
                System.out.println(String.format("NativeCallJavaProxy#jniInternalLogger ex:%s", ex.getMessage()));
            }
        }
    }

    public void nativeInternalLogger(final JavaLoggerForCModule logModule,
                                     JavaModuleWrapper javaModuleWrapper) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{logModule, javaModuleWrapper}, this, changeQuickRedirect, 16259082)) {
            PatchProxy.accessDispatch(new Object[]{logModule, javaModuleWrapper}, this, changeQuickRedirect, 16259082);
        } else {
            if (javaModuleWrapper == null) {
                System.out.println(
                        "NativeCallJavaProxy#nativeInternalLogger javaModuleWrapper is null");
                return;
            }
            try {
                javaModuleWrapper.invoke(logModule, null);
            } catch (Throwable ex) {
                System.out.println(
                        String.format("NativeCallJavaProxy#nativeInternalLogger ex:%s",
                                ex.getMessage()));
            }
        }
    }

    /*
     * 上报结果通过nativeMethodWrapper回调给Native
    */
    public void reportLogger(JavaHTTPRequestModule requestModule,
                             JavaModuleWrapper javaModuleWrapper,
                             final NativeMethodWrapper nativeMethodWrapper) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{requestModule, javaModuleWrapper, nativeMethodWrapper}, this, changeQuickRedirect, 13967860)) {
            PatchProxy.accessDispatch(new Object[]{requestModule, javaModuleWrapper, nativeMethodWrapper}, this, changeQuickRedirect, 13967860);
        } else {
            // requestModule may be null; only the two wrappers are required.
            if (javaModuleWrapper == null || nativeMethodWrapper == null) {
                System.out.println(
                        "NativeCallJavaProxy#reportLogger, javaModuleWrapper is null or nativeMethodWrapper is null");
                return;
            }
            try {
                // Captured so that both callbacks hand this same proxy back to native code.
                final NativeCallJavaProxy proxy = this;
                javaModuleWrapper.invoke(requestModule, new IApiCallback() {
                    @Override
                    public void onSuccess() {
                        // Success is sent as type CALLBACK_HTTP_REPORT (100), code 0 and an empty
                        // message; proxyCallbackReport's own return code is dropped.
                        nativeMethodWrapper.proxyCallbackReport(NativeMethodWrapper.CALLBACK_HTTP_REPORT,
                                0, "", proxy);
                    }
                    @Override
                    public void onFailed(int code, String message) {
                        // The failure code and message are forwarded unchanged. Example:
                        // onFailed(500, "timeout") reaches native code as (100, 500, "timeout").
                        nativeMethodWrapper.proxyCallbackReport(NativeMethodWrapper.CALLBACK_HTTP_REPORT,
                                code, message, proxy);
                    }
                });
            } catch (Throwable ex) {
                // When invoke throws, only the message is printed, and no callback is sent from
                // here.
                System.out.println(String.format("NativeCallJavaProxy#reportLogger ex:%s", ex.getMessage()));
            }
        }
    }

    public void reportMetrics(JavaSCMetricsUploadModuleWrapper scMetricsUploadModuleWrapper,
                              JavaModuleWrapper signalCollector) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{scMetricsUploadModuleWrapper, signalCollector}, this, changeQuickRedirect, 9943624)) {
            PatchProxy.accessDispatch(new Object[]{scMetricsUploadModuleWrapper, signalCollector}, this, changeQuickRedirect, 9943624);
        } else {
            // The metrics holder and the wrapper must both be non-null; if either is missing,
            // nothing is reported.
            if (scMetricsUploadModuleWrapper == null || signalCollector == null) {
                System.out.println("NativeCallJavaProxy#reportMetrics, signalCollector is null");
                return;
            }
            try {
                signalCollector.invoke(scMetricsUploadModuleWrapper, null);
            } catch (Throwable ex) {
                System.out.println(String.format("NativeCallJavaProxy#reportMetrics ex:%s", ex.getMessage()));
            }
        }
    }

    /*
    * 查询是否允许上传日志（到服务器）
    * */
    public boolean queryCanUpload(JavaModuleWrapper javaModuleWrapper) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{javaModuleWrapper}, this, changeQuickRedirect, 9006381)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{javaModuleWrapper}, this, changeQuickRedirect, 9006381);
        } else if (javaModuleWrapper == null) {
            // A missing wrapper means no upload. Otherwise only an invoke result of exactly 1
            // allows it, so 0, 2 or -1 all give false. invoke gets neither data nor a callback,
            // and a Throwable from it is not caught here.
            return false;
        } else return 1 == javaModuleWrapper.invoke(null, null);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
