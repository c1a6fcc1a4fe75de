/*
 * Hands statistics tasks to the StatisticsHandler singleton. Runnables go through commit with no
 * result returned. Callables go through syncCommit, which returns a Future.
 */
package com.meituan.android.common.statistics.ipc;

import android.support.annotation.Nullable;

import com.meituan.android.common.statistics.StatisticsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class RemoteProxyThread {
  public static void submitOnThread(Runnable task) {
    if (PatchProxy.isSupport(new Object[] { task }, null, changeQuickRedirect, 2904146)) {
      PatchProxy.accessDispatch(new Object[] { task }, null, changeQuickRedirect, 2904146);
      return;
    }
    StatisticsHandler.getInstance().commit(task);
  }

  /**
   * May return null, so callers must check it before calling get.
   */
  @Nullable
  public static <T> Future<T> submitOnThread(Callable<T> task) {
    if (PatchProxy.isSupport(new Object[] { task }, null, changeQuickRedirect, 14941282)) {
      return (Future<T>) PatchProxy.accessDispatch(new Object[] { task }, null, changeQuickRedirect, 14941282);
    }
    return StatisticsHandler.getInstance().syncCommit(task);
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
