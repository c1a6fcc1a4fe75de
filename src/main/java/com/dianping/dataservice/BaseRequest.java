/*
 * Abstract request that holds only a URL string, which serves as both its UrlProvider value and
 * its toString text; subclasses add the transport details.
 */
package com.dianping.dataservice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseRequest implements UrlProvider {

  public static ChangeQuickRedirect changeQuickRedirect;
  public String url;

  public BaseRequest(String url) {
    Object[] args = {url};
    ChangeQuickRedirect redirect = BaseRequest.changeQuickRedirect;
    // When PatchProxy reports a replacement for this constructor, accessDispatch runs it and the
    // constructor returns without assigning url.
    if (PatchProxy.isSupport(args, this, redirect, 5587171)) {
      PatchProxy.accessDispatch(args, this, redirect, 5587171);
      return;
    }
    this.url = url;
  }

  @Override
  public String url() {
    return url;
  }

  @Override
  public String toString() {
    return url;
  }
}
