/*
 * Receives the integer bgSources list from BgSourcesRequest, or the request's error.
 */
package com.meituan.epassport.base.network;

import java.util.List;

public interface BgSourcesCallback {
  void onSuccess(List<Integer> list);

  void onError(Throwable error);
}
