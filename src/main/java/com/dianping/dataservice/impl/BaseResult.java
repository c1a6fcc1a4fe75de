/*
 * Holds a result payload and an untyped extra object, both set at construction and returned as
 * stored.
 */
package com.dianping.dataservice.impl;

import com.dianping.dataservice.Result;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseResult implements Result {

  public static ChangeQuickRedirect changeQuickRedirect;
  public Object result;
  public Object extra;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-3155388155985409285L);
  }

  public BaseResult(Object result, Object extra) {
    Object[] args = {result, extra};
    ChangeQuickRedirect redirect = BaseResult.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 15549277)) {
      PatchProxy.accessDispatch(args, this, redirect, 15549277);
      return;
    }
    this.result = result;
    this.extra = extra;
  }

  /**
   * extra is not part of the Result contract, so callers must hold a BaseResult to read it.
   */
  public Object getExtra() {
    return extra;
  }

  @Override
  public Object result() {
    return result;
  }
}
