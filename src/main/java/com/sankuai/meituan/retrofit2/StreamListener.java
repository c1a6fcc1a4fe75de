/*
 * Declares a start callback and a callback that takes an integer progress value.
 */
package com.sankuai.meituan.retrofit2;

public interface StreamListener {

  void onProgress(int progress);
  void onStart();
}
