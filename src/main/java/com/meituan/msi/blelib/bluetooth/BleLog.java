/*
 * Gates Android error logging behind the static debugEnabled switch and puts logPrefix in front of
 * every tag. logError wraps its Log.e call in a Runnable and hands it to runIfEnabled, so nothing
 * is written while debugging is off. Each method first lets PatchProxy take over the call when a
 * redirect is installed.
 */
package com.meituan.msi.blelib.bluetooth;

import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BleLog {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-1077837310635813319L);
  }

  /**
   * Starts false, so logError stays silent until some caller sets this to true.
   */
  public static boolean debugEnabled = false;

  public static void runIfEnabled(@NonNull Runnable runnable) {
    Object[] args = {runnable};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1362112)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1362112);
      return;
    }
    if (debugEnabled) {
      runnable.run();
    }
  }

  public static String tagged(String tag) {
    return withPrefix(tag);
  }

  public static String logPrefix = "MMPMsi-Ble : ";
  public static String withPrefix(String tag) {
    Object[] args = {tag};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15226591)) {
      return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15226591);
    }
    // Example: tag "scan" yields "MMPMsi-Ble : scan", and a null tag yields "MMPMsi-Ble : null".
    return logPrefix + tag;
  }

  public static void logError(@NonNull final String tag, final String message) {
    Object[] args = {tag, message};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11781571)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11781571);
      return;
    }
    runIfEnabled(new Runnable() {
      @Override
      public void run() {
        Log.e(tagged(tag), message);
      }
    });
  }
}
