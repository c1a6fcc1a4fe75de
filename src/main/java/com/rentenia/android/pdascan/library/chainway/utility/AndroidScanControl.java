/*
 * Implements ScanControl by turning each setting into an Intent broadcast under a fixed
 * "android.intent.action." action, with the value in one or two extras. The broadcast goes out
 * through the caller's Context, and no reply is awaited. Every setter returns silently on a null
 * context, so nothing is sent and nothing fails. getInstance hands out one shared instance, and
 * only enableFunction pauses the caller after sending. RscjaScanControl has the same shape with
 * different action names.
 */
package com.rentenia.android.pdascan.library.chainway.utility;

import android.content.Context;
import android.content.Intent;

public class AndroidScanControl implements ScanControl {
  /**
   * Volatile so that the double-checked locking in getInstance never lets another thread see a
   * reference to an object whose construction has not finished.
   */
  public static volatile AndroidScanControl instance = null;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-8593473748512137384L);
  }

  public static AndroidScanControl getInstance() {
    if (instance == null) {
      synchronized (AndroidScanControl.class) {
        // Checked again under the lock because two threads may both pass the outer check; only the
        // first thread to enter creates the instance.
        if (instance == null) {
          instance = new AndroidScanControl();
        }
      }
    }
    return instance;
  }

  public String tag = "ScannerInerface";
  /**
   * Gates the debug messages; while this is false, the message strings are not even built.
   */
  public boolean debugEnabled = false;

  public final void log(String tag, String content) {
  }


  @Override
  public void setOutputMode(Context context, int mode) {
    if (context == null)
      return;
    if (debugEnabled)
      log(tag, "输出模式 mode=" + mode);
    Intent intent = new Intent("android.intent.action.OUTPUT_BARCODE_RFID");
    // The mode is forwarded as given, with no range check; its meaning is left to whatever
    // receives the broadcast.
    intent.putExtra("mode", mode);
    context.sendBroadcast(intent);
  }


  @Override
  public void setEnterEnabled(Context context, boolean enter) {
    if (context == null)
      return;
    if (debugEnabled)
      log(tag, "是否启用回车 enter=" + enter);
    Intent intent = new Intent("android.intent.action.ENABLE_ENTER_BARCODE_RFID");
    intent.putExtra("enter", enter);
    context.sendBroadcast(intent);
  }


  @Override
  public void sendScanResultBroadcast(Context context, String broadcastAction, String data) {
    if (context == null)
      return;
    if (debugEnabled)
      log(tag, "扫描结果接收广播  broadcastAction" + broadcastAction + "  data=" + data);
    Intent intent = new Intent("android.intent.action.SCAN_RESULT_BROADCAST");
    // The requested action and data go in as extras on this fixed action. For example,
    // ("my.RESULT", "value") sends resultAction="my.RESULT" and data="value".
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
    Intent intent = new Intent("android.intent.action.SUCCESS_SOUND_BARCODE_RFID");
    intent.putExtra("successSound", successSound);
    context.sendBroadcast(intent);
  }


  @Override
  public void setContinuousScan(Context context, boolean isContinuous) {
    if (context == null)
      return;
    if (debugEnabled)
      log(tag, "设置连续扫描 isContinuous=" + isContinuous);
    Intent intent = new Intent("android.intent.action.CONTINUOUS_SCAN_BARCODE_RFID");
    intent.putExtra("isContinuous", isContinuous);
    context.sendBroadcast(intent);
  }


  @Override
  public void enableFunction(Context context, int function) {
    if (context == null)
      return;
    if (debugEnabled)
      log(tag, "打开功能模块 function=" + function);
    Intent intent = new Intent("android.intent.action.ENABLE_FUNCTION_BARCODE_RFID");
    intent.putExtra("function", function);
    context.sendBroadcast(intent);
    try {
      // Blocks the calling thread for 100 ms after the broadcast, so any call made after it waits
      // that long. An interrupt is only printed, and the thread's interrupted flag stays cleared.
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
    Intent intent = new Intent("android.intent.action.SCAN_FAILURE_BROADCAST");
    intent.putExtra("enable", enable);
    context.sendBroadcast(intent);
  }


  @Override
  public void setFailureSound(Context context, boolean failureSound) {
    if (context == null)
      return;
    if (debugEnabled)
      log(tag, "播放提示音  failureSound=" + failureSound);
    Intent intent = new Intent("android.intent.action.FAIL_SOUND_BARCODE_RFID");
    intent.putExtra("failureSound", failureSound);
    context.sendBroadcast(intent);
  }


  @Override
  public void setReleaseScanEnabled(Context context, boolean enable) {
    if (context == null)
      return;
    if (debugEnabled && debugEnabled)
      log(tag, "松开扫描按键是否停止扫描  enable" + enable);
    Intent intent = new Intent("android.intent.action.SCAN_RELEASESCAN");
    intent.putExtra("enable", enable);
    context.sendBroadcast(intent);
  }

}
