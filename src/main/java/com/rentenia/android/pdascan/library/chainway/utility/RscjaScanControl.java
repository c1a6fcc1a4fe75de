/*
 * Sends the same ScanControl settings as AndroidScanControl, but each Intent uses an action under
 * "com.rscja.scanner.action.", so it reaches only receivers registered for those names. Each
 * method builds one Intent, puts the value under a fixed extra key and broadcasts it through the
 * given Context. A null Context makes the call a no-op. getInstance lazily creates one shared
 * object, and enableFunction pauses 100 ms after its broadcast, which any caller on the main
 * thread will feel.
 */
package com.rentenia.android.pdascan.library.chainway.utility;

import android.content.Context;
import android.content.Intent;

public class RscjaScanControl implements ScanControl {
    /**
     * Volatile because getInstance reads it outside the lock; without that, a thread could observe
     * the reference before the constructor's writes.
     */
    public static volatile RscjaScanControl instance = null;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1230126231272762830L);
    }

    public static RscjaScanControl getInstance() {
        // The unlocked check makes later calls cheap once the instance exists; the locked check
        // stops two racing first calls from each building an object.
        if (instance == null) {
            synchronized (RscjaScanControl.class) {
                if (instance == null) {
                    instance = new RscjaScanControl();
                }
            }
        }
        return instance;
    }


    /**
     * Passed to log with each debug message when debugEnabled is set.
     */
    public String tag = "ScannerInerface";
    public boolean debugEnabled = false;

    public final void log(String tag, String content) {
    }


    @Override
    public void setOutputMode(Context context, int mode) {
        if (context == null)
            return;
        // Each setter gates its message on debugEnabled, which stays false unless a caller changes
        // the public field.
        if (debugEnabled)
            log(tag, "输出模式 mode=" + mode);
        Intent intent = new Intent("com.rscja.scanner.action.OUTPUT_BARCODE_RFID");
        intent.putExtra("mode", mode);
        context.sendBroadcast(intent);
    }


    @Override
    public void setEnterEnabled(Context context, boolean enter) {
        if (context == null)
            return;
        if (debugEnabled)
            log(tag, "是否启用回车 enter=" + enter);
        Intent intent = new Intent("com.rscja.scanner.action.ENABLE_ENTER_BARCODE_RFID");
        intent.putExtra("enter", enter);
        context.sendBroadcast(intent);
    }


    @Override
    public void sendScanResultBroadcast(Context context, String broadcastAction, String data) {
        if (context == null)
            return;
        if (debugEnabled)
            log(tag, "扫描结果接收广播  broadcastAction" + broadcastAction + "  data=" + data);
        Intent intent = new Intent("com.rscja.scanner.action.SCAN_RESULT_BROADCAST");
        // The caller's action and data travel as the resultAction and data extras of this one
        // fixed action, so the receiver reads them by those keys.
        intent.putExtra("resultAction", broadcastAction);
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }


    @Override
    public void setSuccessSound(Context context, boolean successSound) {
        if (context == null)
            return;
        if (debugEnabled)
            log(tag, "播放提示音 successSound=" + successSound);
        Intent intent = new Intent("com.rscja.scanner.action.SUCCESS_SOUND_BARCODE_RFID");
        intent.putExtra("successSound", successSound);
        context.sendBroadcast(intent);
    }


    @Override
    public void setContinuousScan(Context context, boolean isContinuous) {
        if (context == null)
            return;
        if (debugEnabled)
            log(tag, "设置连续扫描 isContinuous=" + isContinuous);
        Intent intent = new Intent("com.rscja.scanner.action.CONTINUOUS_SCAN_BARCODE_RFID");
        intent.putExtra("isContinuous", isContinuous);
        context.sendBroadcast(intent);
    }


    @Override
    public void enableFunction(Context context, int function) {
        if (context == null)
            return;
        if (debugEnabled)
            log(tag, "打开功能模块 function=" + function);
        Intent intent = new Intent("com.rscja.scanner.action.ENABLE_FUNCTION_BARCODE_RFID");
        intent.putExtra("function", function);
        context.sendBroadcast(intent);
        try {
            // Sleeps after sending, which holds up whatever call follows. An InterruptedException
            // is printed and swallowed, leaving the interrupted flag clear.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setScanFailureBroadcast(Context context, boolean enable) {
        if (context == null)
            return;
        if (debugEnabled)
            log(tag, "扫描失败是否发送广播  enable" + enable);
        Intent intent = new Intent("com.rscja.scanner.action.SCAN_FAILURE_BROADCAST");
        intent.putExtra("enable", enable);
        context.sendBroadcast(intent);
    }


    @Override
    public void setFailureSound(Context context, boolean failureSound) {
        if (context == null)
            return;
        if (debugEnabled)
            log(tag, "播放提示音  failureSound=" + failureSound);
        Intent intent = new Intent("com.rscja.scanner.action.FAIL_SOUND_BARCODE_RFID");
        intent.putExtra("failureSound", failureSound);
        context.sendBroadcast(intent);
    }


    @Override
    public void setReleaseScanEnabled(Context context, boolean enable) {
        if (context == null)
            return;
        if (debugEnabled && debugEnabled)
            log(tag, "松开扫描按键是否停止扫描  enable" + enable);
        Intent intent = new Intent("com.rscja.scanner.action.SCAN_RELEASESCAN");
        // Sent under the same "enable" key that setScanFailureBroadcast uses; only the action name
        // tells the two settings apart.
        intent.putExtra("enable", enable);
        context.sendBroadcast(intent);
    }

}
