/*
 * Minimal contract for anything that can report a URL string.
 */
package com.dianping.dataservice;

public interface UrlProvider {

  String url();
}
