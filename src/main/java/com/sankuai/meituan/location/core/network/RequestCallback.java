/*
 * Forwards HttpManager.Callback results to native code identified by a pointer given at
 * construction. Each callback passes its string to the matching native method only when
 * NativeChecker.check accepts the stored pointer; otherwise the result is dropped.
 */
package com.sankuai.meituan.location.core.network;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class RequestCallback implements HttpManager.Callback {
  /**
   * Set from the constructor argument and read again on every callback.
   */
  public long nativePtr;

  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-8761570263410107517L);
  }

  public RequestCallback(long callbackPtr) {
    if (PatchProxy.isSupport(new Object[]{new Long(callbackPtr)}, this, changeQuickRedirect, 2654120)) {
      PatchProxy.accessDispatch(new Object[]{new Long(callbackPtr)}, this, changeQuickRedirect, 2654120);
      return;
    }
    nativePtr = callbackPtr;
  }

  @Override
  public void onSuccess(String rsp) {
    if (PatchProxy.isSupport(new Object[]{rsp}, this, changeQuickRedirect, 6334403)) {
      PatchProxy.accessDispatch(new Object[]{rsp}, this, changeQuickRedirect, 6334403);
      return;
    }
    // If the check rejects the pointer, no native method is called and no error is raised, so the
    // request result is silently lost.
    if (NativeChecker.check(nativePtr)) {
      nativeOnSuccess(rsp);
    }
  }

  @Override
  public void onFailure(String errorMsg) {
    if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, 13128143)) {
      PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, 13128143);
      return;
    }
    // Failure follows the same guard as success, so both outcomes are dropped together for a
    // rejected pointer.
    if (NativeChecker.check(nativePtr)) {
      nativeOnFailure(errorMsg);
    }
  }

  @Override
  public void finalize() throws Throwable {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5307380)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5307380);
      return;
    }
    super.finalize();
  }

  private native void nativeInitialize();

  private native void nativeOnSuccess(String rsp);

  private native void nativeOnFailure(String errorStr);

  private native void nativeFinalize();

}
