/*
 * Bridges Java to the native collector library. A static block loads lsc-lib once, when the class
 * initialises, and records success in atomicBoolean. Each public proxy method calls its matching
 * private native method only when that flag is true. Every int-returning proxy except
 * proxyGcovFlush turns both an unloaded library and any Throwable from the native call into
 * FAIL_CODE_UNKNOWN (-100) and prints the exception message, so callers see a return code rather
 * than an exception. proxyCallbackReport is how NativeCallJavaProxy hands asynchronous upload
 * results back to native code. isOffline is a separate static flag with a plain setter and getter
 * that the proxies never consult.
 */
package com.dianping.realtimelog.jniwrapper;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * C模块方法托管给Java层，Java与C侧交互的桥梁类
 */

@Keep
public class NativeMethodWrapper {
    /**
     * This name is passed through PaladinFacade.recordLoadedFile, and that call's result is what
     * loadLibrary loads.
     */
    public static final String LSC_LIB_NAME = "lsc-lib";
    public static final String TAG = "NativeMethodWrapper";

    static {
        PaladinFacade.recordId(-2435614564776477642L);
    }

    public static final int CALLBACK_HTTP_REPORT = 100;
    public static final int CALLBACK_REPORT_METRICS = 200;
    /**
     * Returned by a proxy whenever the native call could not run or threw.
     */
    public static final int FAIL_CODE_UNKNOWN = -100;

    /**
     * No Java method in this class reads or writes this field.
     */
    public long nativeCollectorPtr;
    /**
     * A process-wide flag, set and read here only through setOffline and checkOffline.
     */
    public static boolean isOffline = false;
    /**
     * Becomes true only after loadLibrary succeeds, and this class never resets it. After a failed
     * load, every proxy returns its fallback for the life of the process.
     */
    public static AtomicBoolean atomicBoolean = new AtomicBoolean(false);

    public static void setOffline(boolean offline) {
        NativeMethodWrapper.isOffline = offline;
    }

    public static boolean checkOffline() {
        return NativeMethodWrapper.isOffline;
    }

    static {
        try {
            // Catching Throwable covers UnsatisfiedLinkError, which is an Error rather than an
            // Exception. Without the catch, a missing library would fail class initialisation and
            // make every later use of this class throw.
            System.loadLibrary(PaladinFacade.recordLoadedFile(LSC_LIB_NAME));
            atomicBoolean.set(true);
        } catch (Throwable ex) {
            System.out.println(String.format("System.loadLibrary failed:%s, %s",
                    ex.getMessage(), LSC_LIB_NAME));
        }
    }

    /**
     * Construction does no native work; by this point the static block has already tried the load.
     */
    public NativeMethodWrapper() {
    }

    public int proxyAddSignal(HashMap<String, String> signalData) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{signalData}, this, changeQuickRedirect, 6424982)) {
            // When a patch redirect accepts the call, its dispatched value is returned in place of
            // the native result; every proxy below has the same guard.
            return (int) PatchProxy.accessDispatch(new Object[]{signalData}, this, changeQuickRedirect, 6424982);
        } else {
            int result;
            try {
                // Example: if lsc-lib failed to load, proxyAddSignal(map) returns -100 without
                // entering native code; if addSignal throws, the catch also yields -100.
                if (atomicBoolean.get()) {
                    result = addSignal(signalData);
                } else {
                    result = FAIL_CODE_UNKNOWN;
                }
            } catch (Throwable ex) {
                result = FAIL_CODE_UNKNOWN;
                System.out.println(ex.getMessage());
            }
            return result;
        }
    }

    // NativeCallJavaProxy调用
    public int proxyCallbackReport(int type, int code, String message, NativeCallJavaProxy javaProxy) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{type, code, message, javaProxy}, this, changeQuickRedirect, 645506)) {
            return (int) PatchProxy.accessDispatch(new Object[]{type, code, message, javaProxy}, this, changeQuickRedirect, 645506);
        } else {
            int result;
            try {
                if (atomicBoolean.get()) {
                    // From reportLogger, type is CALLBACK_HTTP_REPORT (100), and code is 0 with an
                    // empty message on success or the implementation's failure code and message
                    // otherwise.
                    result = callbackResult(type, code, message, javaProxy);
                } else {
                    result = FAIL_CODE_UNKNOWN;
                }
            } catch (Throwable ex) {
                result = FAIL_CODE_UNKNOWN;
                System.out.println(ex.getMessage());
            }
            return result;
        }
    }

    public int proxyCreateCollector(SCConfiguration configuration) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{configuration}, this, changeQuickRedirect, 15278094)) {
            return (int) PatchProxy.accessDispatch(new Object[]{configuration}, this, changeQuickRedirect, 15278094);
        } else {
            int result;
            try {
                if (atomicBoolean.get()) {
                    result = createCollector(configuration);
                } else {
                    result = FAIL_CODE_UNKNOWN;
                }
            } catch (Throwable ex) {
                result = FAIL_CODE_UNKNOWN;
                System.out.println(ex.getMessage());
            }
            return result;
        }
    }

    public int proxyDestoryCollector() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8446293)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8446293);
        } else {
            int result;
            try {
                if (atomicBoolean.get()) {
                    result = destoryCollector();
                } else {
                    result = FAIL_CODE_UNKNOWN;
                }
            } catch (Throwable ex) {
                result = FAIL_CODE_UNKNOWN;
                System.out.println(ex.getMessage());
            }
            return result;
        }
    }

    public int proxyGcovFlush() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5452091)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5452091);
        } else {
            if (atomicBoolean.get()) {
                // This proxy has no try/catch and the native method returns nothing. It returns 0
                // whether or not the library loaded, and a Throwable from gcovFlush reaches the
                // caller.
                gcovFlush();
            }
            return 0;
        }
    }

    public int proxyHeartBeat() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2597688)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2597688);
        } else {
            int result;
            try {
                if (atomicBoolean.get()) {
                    result = heartBeat();
                } else {
                    result = FAIL_CODE_UNKNOWN;
                }
            } catch (Throwable ex) {
                result = FAIL_CODE_UNKNOWN;
                System.out.println(ex.getMessage());
            }
            return result;
        }
    }

    public int proxyTriggerUpload() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11128739)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11128739);
        } else {
            int result;
            try {
                if (atomicBoolean.get()) {
                    result = triggerUpload();
                } else {
                    result = FAIL_CODE_UNKNOWN;
                }
            } catch (Throwable ex) {
                result = FAIL_CODE_UNKNOWN;
                System.out.println(ex.getMessage());
            }
            return result;
        }
    }

    public int proxyUpdateConfiguration(SCConfiguration configuration) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{configuration}, this, changeQuickRedirect, 13143298)) {
            return (int) PatchProxy.accessDispatch(new Object[]{configuration}, this, changeQuickRedirect, 13143298);
        } else {
            int result;
            try {
                if (atomicBoolean.get()) {
                    result = updateConfiguration(configuration);
                } else {
                    result = FAIL_CODE_UNKNOWN;
                }
            } catch (Throwable ex) {
                result = FAIL_CODE_UNKNOWN;
                System.out.println(ex.getMessage());
            }
            return result;
        }
    }

    /**
     * Unlike the int proxies, this one has no catch, so a Throwable from stringFromJNI propagates
     * to the caller.
     */
    public String proxyStringFromJNI() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10763988)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10763988);
        } else {
            // Like the other proxies, this checks atomicBoolean. If the library failed
            // to load, it returns null.
            return atomicBoolean.get() ? stringFromJNI() : null;
        }
    }

    // 以下方法供Java调用
    private native String stringFromJNI();

    /**
     * These natives are private and reached only through the proxies above, which is what keeps
     * the load check in front of every native call.
     */
    private native int addSignal(HashMap<String, String> signalData);

    private native int createCollector(SCConfiguration configuration);

    private native int destoryCollector();

    private native void gcovFlush();

    private native int heartBeat();

    // 异步回调处理
    private native int callbackResult(int type, int code, String message, NativeCallJavaProxy javaProxy);

    private native int updateConfiguration(SCConfiguration configuration);

    private native int triggerUpload();

    public static ChangeQuickRedirect changeQuickRedirect;
}
