/*
 * Wraps a business OfflineLoadCallback so it gets at most one outcome while several resource
 * attempts report back. The first onLoaded is forwarded at once, but onError forwards only when
 * the error count reaches errorThreshold, carrying every message gathered so far. Forwarding hands
 * a snapshot of callback to notifyReady or notifyError, then sets callback to null under the
 * object's lock, so later reports are dropped. With reportEnabled set, start, success and failure
 * also go to OfflineReporter.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 内部资源下载选优监听器
 */
public class InternalResourceReadyCallback implements OfflineLoadCallback {

    /**
     * Static hook read by each PatchProxy.isSupport check below; when a check passes,
     * accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the static block on the main Looper, so anything posted to it from any
     * thread runs on the main thread.
     */
    public static final Handler mainHandler;
    //下载错误数量
    public AtomicInteger errorCount;
    public Context appContext;
    //业务唯一标识符
    public String businessId;
    //业务接口回调
    public volatile OfflineLoadCallback callback;
    public DownloadOptions options;
    //开始时间
    public long startTime;
    //超时时间
    public long timeoutMillis;
    //累积的错误信息
    public StringBuffer errorMessages;
    //默认上报功能关闭（需打开则通过 setReportEnabled 进行修改）
    public boolean reportEnabled;

    //错误回调阀值
    public int errorThreshold;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7499835966292006719L);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 构造方法
     * @param context 下载业务的上下文
     * @param businessId 业务id
     * @param callback 资源准备成功或失败的回调
     * @param timeoutMillis 超时时间
     * @param options 选项
     */
    public InternalResourceReadyCallback(Context context, String businessId, OfflineLoadCallback callback, long timeoutMillis, DownloadOptions options) {
        // The long is boxed for the args array; if the PatchProxy check passes, the constructor
        // returns before any field below is set, leaving errorCount and errorMessages null.
        Object[] args = {context, businessId, callback, new Long(timeoutMillis), options};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3011330)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3011330);
            return;
        }
        errorCount = new AtomicInteger(0);
        errorMessages = new StringBuffer();
        startTime = System.currentTimeMillis();
        // By default the second error is the one forwarded; setErrorThreshold can change this, and
        // any value of 1 or less makes the first error final.
        errorThreshold = 2;
        this.timeoutMillis = timeoutMillis;
        // context must be non-null; only its application context is kept, for the reports.
        appContext = context.getApplicationContext();
        this.businessId = businessId;
        this.callback = callback;
        this.options = options;
    }


    @Override
    public void onError(String errorMessage) {
        // The outer and inner blocks lock the same monitor, which Java allows because monitors are
        // reentrant; this serializes onError against onLoaded.
        synchronized (this) {
            Object[] args = {errorMessage};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8721624)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8721624);
                return;
            }
            int count = errorCount.incrementAndGet();
            Log.d("ResourceReadyCallback", "InternalResourceReadyCallback: onResourceError, businessId is " + businessId + ", count is " + count + ", errorMessage is " + errorMessage);
            OfflineLoadCallback temp;
            synchronized (this) {
                // With the default threshold 2: error A gives count 1 and is stored as "A|"; error
                // B gives count 2, forwards "A|B" and clears callback; a later error C only
                // appends "C|".
                if (callback != null && count >= errorThreshold) {
                    errorMessages.append(errorMessage);
                    temp = callback;
                    // Notified before callback is cleared; off the main thread this only posts, so
                    // the business callback may run after this method returns.
                    notifyError(temp, errorMessages.toString());
                    callback = null;

                    if (reportEnabled) {
                        OfflineReporter.reportPrepareFail(appContext, businessId, errorMessages.toString(), options);
                        OfflineBundleManager.getEmptyCallback();
                    }
                } else {
                    //若错误回调的次数没到达错误回调阀值，则凑齐错误问题报错
                    errorMessages.append(errorMessage).append("|");
                }
            }
        }
    }

    @Override
    public void onLoaded(String path, String version, FetchTypes.ConfigCallback configCallback) {
        synchronized (this) {
            Object[] args = {path, version, configCallback};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3500450)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3500450);
                return;
            }
            Log.d("ResourceReadyCallback", "InternalResourceReadyCallback: onResourceReady, businessId is " + businessId + ", path is " + path);
            OfflineLoadCallback temp;
            // Any success wins, even after some errors below the threshold; the messages stored
            // for those errors are then never forwarded.
            synchronized (this) {
                //才有第一个获取成功的结果
                if (callback != null) {
                    temp = callback;
                    notifyReady(temp, path, version, configCallback);
                    callback = null;
                    if (reportEnabled) {
                        // The success report carries the version plus timeoutMillis and the
                        // construction-time startTime.
                        OfflineReporter.reportPrepareSuccess(appContext, businessId, version,
                                timeoutMillis,
                                startTime,
                                options);
                        OfflineBundleManager.getEmptyCallback();
                    }
                }
            }
        }
    }

    /**
     * 分发错误信息
     *
     * @param callback
     * @param errorMessage
     */
    public final void notifyError(OfflineLoadCallback callback, String errorMessage) {
        Object[] args = {callback, errorMessage};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11321370)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11321370);
            return;
        }
        // Null means there is nowhere to deliver; onError and onLoaded pass the non-null snapshot
        // they read under the lock.
        if (callback == null) {
            return;
        }
        // On the main thread the callback runs inline; elsewhere a BundleNameRunnable built from
        // callback and message is posted to mainHandler.
        if (isMainThread()) {
            callback.onError(errorMessage);
        } else {
            mainHandler.post(BundleNameRunnable.create(callback, errorMessage));
        }
    }

    /**
     * 分发成功信息
     *
     * @param callback   回调
     * @param dirPath    文件路径
     * @param version    文件版本
     * @param isFallback 资源来源类型
     */
    public final void notifyReady(OfflineLoadCallback callback, String dirPath, String version, FetchTypes.ConfigCallback isFallback) {
        Object[] args = {callback, dirPath, version, isFallback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5393420)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5393420);
            return;
        }
        if (callback == null) {
            return;
        }
        if (isMainThread()) {
            callback.onLoaded(dirPath, version, isFallback);
        } else {
            // Same thread rule as notifyError, with EntryRunnable carrying path, version and
            // source kind.
            mainHandler.post(EntryRunnable.create(callback, dirPath, version, isFallback));
        }
    }

    /**
     * 执行上报
     */
    public void reportCompletion() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8299398)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8299398);
            return;
        }
        // Sends only the prepare-start report, and only if setReportEnabled(true) was called
        // before this.
        if (reportEnabled) {
            OfflineReporter.reportPrepareStart(appContext, businessId, options);
            OfflineBundleManager.getEmptyCallback();
        }
    }

    /**
     * 分发错误信息
     *
     * @param callback     回调
     * @param errorMessage 错误信息
     */
    public static void dispatchError(OfflineLoadCallback callback, String errorMessage) {
        Object[] args = {callback, errorMessage};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3268372)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3268372);
            return;
        }
        // Unlike notifyError, there is no null check and no thread hop: callback must be non-null
        // and runs on the calling thread.
        callback.onError(errorMessage);
    }

    /**
     * 分发成功信息
     *
     * @param callback 回调
     * @param dirPath  目录名称
     * @param version  版本
     */
    public static void dispatchReady(OfflineLoadCallback callback, String dirPath, String version, FetchTypes.ConfigCallback isFallback) {
        Object[] args = {callback, dirPath, version, isFallback};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13221188)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13221188);
            return;
        }
        callback.onLoaded(dirPath, version, isFallback);
    }


    /**
     * 是否在主线程
     *
     * @return 是
     */
    public final boolean isMainThread() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6045450)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6045450);
        }
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 设置错误回调阀值
     */
    public void setErrorThreshold(int errorThreshold) {
        // Read on each onError, not fixed at construction: with threshold 3, the errors at counts
        // 1 and 2 are stored and the third is forwarded.
        this.errorThreshold = errorThreshold;
    }
    public void setReportEnabled(boolean enabled) {
        // Checked at each report point, so it must be set before reportCompletion or an outcome
        // for that report to be sent.
        this.reportEnabled = enabled;
    }
}
