/*
 * An RxJava Subscriber that ignores every emitted item and the completion signal, and passes any
 * error to Logger2.logThrowable so failures on a stream are recorded.
 */
package com.dianping.nvtunnelkit.core;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.dianping.nvtunnelkit.logger.Logger2;

import rx.Subscriber;

public class ErrorLoggingSubscriber<T> extends Subscriber<T> {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-931568330791842133L);
  }

  @Override
  public void onCompleted() {
    // NO-OP.
  }

  @Override
  public void onError(Throwable e) {
    // When PatchProxy reports a replacement for this method, the call goes through accessDispatch
    // and the logging below is skipped.
    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 4958348)) {
      PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 4958348);
      return;
    }
    Logger2.logThrowable(e);
  }

  @Override
  public void onNext(T t) {
    // NO-OP.
  }
}
