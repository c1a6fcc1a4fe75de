/*
 * Request type for the MApi service, built on BaseMApiRequest with cache and retry switches, TLS
 * hooks, a parameter map, query names and two interceptors. The four constructors narrow down to
 * the nine-argument one, which sets the defaults. The default interceptor passes each nvnetwork
 * Request to the shared MApiRequestProcessor along with whatever custom interceptor is set at that
 * moment. The static get and post helpers build the common GET and form POST requests.
 */
package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class MApiRequest<T> extends BaseMApiRequest<T> {

  /**
   * Hook that receives an outgoing Request and returns the Request to send in its place.
   */
  public interface RequestInterceptor {

    Request intercept(Request request);
  }

  public static ChangeQuickRedirect changeQuickRedirect;
  public boolean cacheEnabled;
  public boolean retryEnabled;
  public HostnameVerifier hostnameVerifier;
  public SSLSocketFactory sslSocketFactory;
  public Map<String, Object> params;
  public RequestInterceptor defaultInterceptor;
  public RequestInterceptor customInterceptor;
  public List<String> queryNames;
  public String baseTag;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(7851343358460593031L);
  }

  public MApiRequest(String url, String method, InputStream body,
                     CacheType cacheType,
                     boolean archive, int appid, List<NameValuePair> headers,
                     long timeout, com.dianping.archive.Decoder<T> callback) {
    super(url, method, body, cacheType, archive, appid, headers, timeout, callback);
    Object[] args = {url, method, body, cacheType, new Byte(archive ? (byte) 1 : (byte) 0),
            new Integer(appid), headers, new Long(timeout), callback};
    ChangeQuickRedirect redirect = MApiRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 6759543)) {
      PatchProxy.accessDispatch(args, this, redirect, 6759543);
      return;
    }
    // Retry starts enabled and caching disabled; callers change both through the setters.
    cacheEnabled = false;
    retryEnabled = true;
    baseTag = null;
    customInterceptor = null;
    queryNames = new ArrayList<String>();
    // Hands the request to the shared processor together with the custom interceptor.
    defaultInterceptor = new RequestInterceptor() {
      @Override
      public Request intercept(Request request) {
        // customInterceptor is read each time intercept runs, not when this object is built, so a
        // setCustomInterceptor call made after construction still takes effect.
        return MApiRequestProcessor.getInstance().process(request, customInterceptor);
      }
    };
  }

  public MApiRequest(String url, String method, InputStream body,
                     CacheType cacheType,
                     boolean archive, List<NameValuePair> headers,
                     long timeout, com.dianping.archive.Decoder<T> callback) {
    this(url, method, body, cacheType, archive, 0, headers, timeout, callback);
    Object[] args = {url, method, body, cacheType, new Byte(archive ? (byte) 1 : (byte) 0),
            headers, new Long(timeout), callback};
    ChangeQuickRedirect redirect = MApiRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 8341853)) {
      PatchProxy.accessDispatch(args, this, redirect, 8341853);
    }
  }

  public MApiRequest(String url, String method, InputStream body,
                     CacheType cacheType,
                     boolean archive, List<NameValuePair> headers,
                     long timeout) {
    this(url, method, body, cacheType, archive, headers, timeout, null);
    Object[] args = {url, method, body, cacheType, new Byte(archive ? (byte) 1 : (byte) 0),
            headers, new Long(timeout)};
    ChangeQuickRedirect redirect = MApiRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 4444479)) {
      PatchProxy.accessDispatch(args, this, redirect, 4444479);
    }
  }

  public MApiRequest(String url, String method, InputStream body,
                     CacheType cacheType,
                     boolean archive, List<NameValuePair> headers) {
    // This six-argument form passes timeout 0L, the next form passes a null decoder, and the one
    // after that passes appid 0, ending in the nine-argument constructor.
    this(url, method, body, cacheType, archive, headers, 0L);
    Object[] args = {url, method, body, cacheType, new Byte(archive ? (byte) 1 : (byte) 0),
            headers};
    ChangeQuickRedirect redirect = MApiRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 13094069)) {
      PatchProxy.accessDispatch(args, this, redirect, 13094069);
    }
  }

  public static MApiRequestInfo get(String url, CacheType cacheType) {
    Object[] args = {url, cacheType};
    ChangeQuickRedirect redirect = MApiRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 12391729)) {
      return (MApiRequestInfo) PatchProxy.accessDispatch(args, null, redirect, 12391729);
    }
    // Builds a GET with no body, archive off, null headers, timeout 0, appid 0 and no decoder; the
    // given cache type is passed through unchanged.
    return new MApiRequest<Object>(url, "GET", null, cacheType, false, null);
  }

  public static MApiRequestInfo post(String url, String...keyAndValues) {
    Object[] args = {url, keyAndValues};
    ChangeQuickRedirect redirect = MApiRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 16479836)) {
      return (MApiRequestInfo) PatchProxy.accessDispatch(args, null, redirect, 16479836);
    }
    // The key and value strings become the body through FormInputStream, and caching is always
    // DISABLED for these POSTs; the other settings match get.
    return new MApiRequest<Object>(url, "POST",
            new FormInputStream(keyAndValues), CacheType.DISABLED, false, null);
  }

  public void addQueryNames(List<String> names) {
    Object[] args = {names};
    ChangeQuickRedirect redirect = MApiRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 2190847)) {
      PatchProxy.accessDispatch(args, this, redirect, 2190847);
      return;
    }
    // A null list is ignored; otherwise the names are appended in order, and duplicates are kept.
    if (names == null) {
      return;
    }
    queryNames.addAll(names);
  }

  public List<String> getQueryNames() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = MApiRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 4530323)) {
      return (List) PatchProxy.accessDispatch(args, this, redirect, 4530323);
    }
    // The view wraps the live list, so names added later show through it, but any attempt to
    // change the list through the view is rejected.
    return Collections.unmodifiableList(queryNames);
  }

  public RequestInterceptor getDefaultInterceptor() {
    return defaultInterceptor;
  }

  /**
   * Static accessor that takes the request explicitly; it returns null until setCustomInterceptor
   * has been called on that request.
   */
  public static RequestInterceptor getCustomInterceptor(MApiRequest request) {
    return request.customInterceptor;
  }

  public boolean isCacheEnabled() {
    return cacheEnabled;
  }

  public boolean isRetryEnabled() {
    return retryEnabled;
  }

  /**
   * This class has no setter for hostnameVerifier or sslSocketFactory, so they are assigned only
   * through the public fields.
   */
  public HostnameVerifier getHostnameVerifier() {
    return hostnameVerifier;
  }

  public SSLSocketFactory getSslSocketFactory() {
    return sslSocketFactory;
  }

  /**
   * No constructor in this class sets params.
   */
  public Map<String, Object> getParams() {
    return params;
  }

  public void setParams(Map<String, Object> params) {
    this.params = params;
  }

  public void setCacheEnabled(boolean cacheEnabled) {
    this.cacheEnabled = cacheEnabled;
  }

  public void setRetryEnabled(boolean retryEnabled) {
    this.retryEnabled = retryEnabled;
  }

  public void setCustomInterceptor(RequestInterceptor interceptor) {
    this.customInterceptor = interceptor;
  }
}
