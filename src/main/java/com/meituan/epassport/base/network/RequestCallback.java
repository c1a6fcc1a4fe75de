package com.meituan.epassport.base.network;

/**
 * Generic callback signalling completion of a request or its error.
 */
public interface RequestCallback {
  void onComplete();

  void onError(Throwable error);
}
