/*
 * Plain HTTP result in which BaseResult keeps the payload and the extra object, and this subclass
 * adds the status code and headers, which HttpResult returns exactly as stored.
 */
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.http.HttpResult;
import com.dianping.dataservice.impl.BaseResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HttpResultImpl extends BaseResult implements HttpResult {

  public static ChangeQuickRedirect changeQuickRedirect;
  public int statusCode;
  public List<NameValuePair> headers;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(4223360973219247799L);
  }

  public HttpResultImpl(int statusCode, Object result,
                        List<NameValuePair> headers, Object extra) {
    // super runs before the PatchProxy check, so result and extra are set even when a dispatch
    // makes the constructor return before statusCode and headers are assigned.
    super(result, extra);
    Object[] args = {new Integer(statusCode), result, headers, extra};
    ChangeQuickRedirect redirect = HttpResultImpl.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 8505429)) {
      PatchProxy.accessDispatch(args, this, redirect, 8505429);
      return;
    }
    this.statusCode = statusCode;
    this.headers = headers;
  }

  @Override
  public int statusCode() {
    return statusCode;
  }

  @Override
  public List<NameValuePair> headers() {
    return headers;
  }
}
