/*
 * Chain step that refuses a new scan on Android 7.0 and later when the scanner holds five or more
 * start timestamps and the first is under 30 seconds old. A refusal reports a
 * ScanTooFrequentException carrying the time elapsed since that timestamp. Otherwise the scan
 * starts on the main thread, either directly or through a posted task, and the chain continues.
 */
package com.android.scancenter.scan.chain;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.android.scancenter.scan.api.ScanApi;
import com.android.scancenter.scan.exception.ScanErrorException;
import com.android.scancenter.scan.exception.ScanFailedException;
import com.android.scancenter.scan.exception.ScanTooFrequentException;
import com.android.scancenter.scan.util.ScanUtils;

import java.util.List;

/**
 * 扫描节流处理；
 * <p>
 * 在7.0及以上，30秒内已启动5次扫描时不再启动新的扫描。
 */
public class ScanThrottleHandler implements ScanChainHandler {
    //执行扫描的对象
    public final ScanApi scanner;

    public ScanThrottleHandler(ScanApi scanner) {
        this.scanner = scanner;
    }

    @Override
    public boolean handle(@NonNull ScanChainContext chainContext) {
        if (!isThrottled()) {
            if (ScanUtils.isMainThread()) {
                startScan( chainContext );
            } else {
                //通过一个Handler 切换到主线程启动扫描
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        runScan( ScanThrottleHandler.this, chainContext);
                    }
                });
            }
            // The chain continues at once, so off the main thread later steps run before the
            // posted scan start; a start failure goes to onFailed, not into this return value.
            return chainContext.proceed();
        } else {
            //扫描限流：
            chainContext.getCallback().onStart(false);
            chainContext.getCallback().onFailed(
                    new ScanTooFrequentException(
                            SystemClock.elapsedRealtime() - scanner.getTimestamps().get(0))
            );
            return false;
        }

    }

    /**
     * 表示是否需要节流
     * <p>
     * 安卓版本小于 24时不节流；
     * <p>
     * 已记录的扫描时间戳不少于5个，且第一个时间戳距今不足30秒时返回true。
     *
     * @return
     */
    public final synchronized boolean isThrottled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        final List<Long> timestamps = scanner.getTimestamps();
        if (timestamps.size() < 5) {
            return false;
        }
        //系统时间运行到现在的时间
        return SystemClock.elapsedRealtime() - timestamps.get(0) < 30000L;
    }

    public final void startScan(@NonNull ScanChainContext chainContext) {
        try {
            chainContext.getSettings().setTag( chainContext.getTag() );
            scanner.startScan(chainContext.getSettings(), chainContext.getTag(), chainContext.getCallback());
        } catch (Exception e) {
            // Above Android 11 the error is reported as a ScanFailedException, otherwise as a
            // ScanErrorException; the empty-string prefix turns a null message into the text
            // "null".
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                chainContext.getCallback().onFailed(
                        new ScanFailedException("" + e.getMessage())
                );
            } else {
                chainContext.getCallback().onFailed(
                        new ScanErrorException("" + e.getMessage())
                );
            }
        }
    }

    public static void runScan( ScanThrottleHandler handler, @NonNull ScanChainContext chainContext ) {
        handler.startScan( chainContext);
    }
}
