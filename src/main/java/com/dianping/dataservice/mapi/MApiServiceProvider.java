/*
 * Base class for the app-supplied provider of identity values, tokens and headers used by MApi
 * requests. Only newToken and token must be implemented; every other method has a default, many of
 * them returning null, which subclasses override as needed.
 */
package com.dianping.dataservice.mapi;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.dianping.apache.http.NameValuePair;
import com.dianping.nvnetwork.Request;
import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class MApiServiceProvider {

  public static ChangeQuickRedirect changeQuickRedirect;

  public abstract String newToken();

  public abstract String token();

  public int appid() {
    return 0;
  }

  /**
   * Delegates to dpid(false), so overriding the one-argument form changes the result of both.
   */
  public String dpid() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = MApiServiceProvider.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 7384885)) {
      return (String) PatchProxy.accessDispatch(args, this, redirect, 7384885);
    }
    return dpid(false);
  }

  /**
   * Returns null unless overridden; the refresh flag is ignored here.
   */
  public String dpid(boolean refresh) {
    return null;
  }

  public String uuid() {
    return null;
  }

  public String unionid() {
    return null;
  }

  public String userId() {
    return null;
  }

  /**
   * By default returns the headers that the shared OfflineVersionCache instance gives for this
   * request; the result may be null, so callers must check it.
   */
  @Nullable
  public List<NameValuePair> additionalHeaders(Request request) {
    Object[] args = {request};
    ChangeQuickRedirect redirect = MApiServiceProvider.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 7107530)) {
      return (List) PatchProxy.accessDispatch(args, this, redirect, 7107530);
    }
    return OfflineVersionCache.getInstance().getHeaders(request);
  }

  public List<NameValuePair> defaultHeaders() {
    return null;
  }

  public SharedPreferences debugSharedPreferences() {
    return null;
  }

  /**
   * Returns the BaseMapiYodaStyle style resource id by default.
   */
  public int yodaStyleId() {
    return R.style.BaseMapiYodaStyle;
  }

  /**
   * The deprecated members below keep fixed defaults: app id 1, an empty URL, no config service,
   * and false.
   */
  @Deprecated
  public int monitorServiceAppId() {
    return 1;
  }

  @Deprecated
  public String monitorServiceUrl() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = MApiServiceProvider.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 2124127)) {
      return (String) PatchProxy.accessDispatch(args, this, redirect, 2124127);
    }
    return "";
  }

  @Deprecated
  public com.dianping.configservice.ConfigService configService() {
    return null;
  }

  @Deprecated
  public boolean wnsEnabled() {
    return false;
  }
}
