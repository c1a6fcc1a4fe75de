/*
 * Mutable HTTP request value that adds method, body stream, headers, timeout, proxy and a
 * compressed flag to BaseRequest. The two shorter constructors chain to the seven-argument one,
 * defaulting proxy to null and compressed to false, so every field is assigned in one place.
 * Headers are read through HttpRequestInfo and grown with addHeaders, which merges into the held
 * list instead of copying it.
 */
package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.BaseRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.net.Proxy;
import java.util.List;

public class HttpRequest extends BaseRequest implements HttpRequestInfo {

  public static ChangeQuickRedirect changeQuickRedirect;
  public String method;
  public InputStream body;
  public List<NameValuePair> headers;
  public long timeout;
  public Proxy proxy;
  public boolean compressed;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(4809051031083839405L);
  }

  public HttpRequest(String url, String method, InputStream body,
                     List<NameValuePair> headers, long timeout) {
    this(url, method, body, headers, timeout, null);
    // The delegated constructor has already set every field by this point, so a dispatch here acts
    // on a fully built object, and nothing follows it that would need an early return.
    Object[] args = {url, method, body, headers, new Long(timeout)};
    ChangeQuickRedirect redirect = HttpRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 9168746)) {
      PatchProxy.accessDispatch(args, this, redirect, 9168746);
    }
  }

  public HttpRequest(String url, String method, InputStream body,
                     List<NameValuePair> headers, long timeout, Proxy proxy) {
    this(url, method, body, headers, timeout, proxy, false);
    Object[] args = {url, method, body, headers, new Long(timeout), proxy};
    ChangeQuickRedirect redirect = HttpRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 128400)) {
      PatchProxy.accessDispatch(args, this, redirect, 128400);
    }
  }

  public HttpRequest(String url, String method, InputStream body,
                     List<NameValuePair> headers, long timeout, Proxy proxy,
                     boolean compressed) {
    super(url);
    // The boolean is boxed as a Byte, 1 for true and 0 for false, so it fits the Object[] argument
    // array.
    Object[] args = {url, method, body, headers, new Long(timeout), proxy,
            new Byte(compressed ? (byte) 1 : (byte) 0)};
    ChangeQuickRedirect redirect = HttpRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 14317762)) {
      PatchProxy.accessDispatch(args, this, redirect, 14317762);
      return;
    }
    this.method = method;
    this.body = body;
    this.headers = headers;
    this.timeout = timeout;
    this.proxy = proxy;
    this.compressed = compressed;
  }

  public InputStream getBody() {
    return body;
  }

  @Override
  public String method() {
    return method;
  }

  @Override
  public long timeout() {
    return timeout;
  }

  @Override
  public List<NameValuePair> headers() {
    return headers;
  }

  @Override
  public void addHeaders(List<NameValuePair> headers) {
    Object[] args = {headers};
    ChangeQuickRedirect redirect = HttpRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 5550311)) {
      PatchProxy.accessDispatch(args, this, redirect, 5550311);
      return;
    }
    if (headers == null) {
      return;
    }
    // Appends in place, so the list first given to the constructor or adopted here is itself
    // mutated and must accept additions, and duplicate names are kept. For example, addHeaders(a)
    // on a request with no headers adopts a by reference, and a later addHeaders(b) leaves a
    // holding its own entries followed by b's.
    List<NameValuePair> oldHeaders = this.headers;
    if (oldHeaders != null) {
      oldHeaders.addAll(headers);
    } else {
      this.headers = headers;
    }
  }

  @Override
  public String toString() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = HttpRequest.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 8124112)) {
      return (String) PatchProxy.accessDispatch(args, this, redirect, 8124112);
    }
    // Yields for example "GET: /shop/list"; a null method gives "null: /shop/list".
    return method + ": " + super.toString();
  }
}
