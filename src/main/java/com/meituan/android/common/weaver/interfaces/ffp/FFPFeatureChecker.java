/*
 * Answers whether a feature is on through one boolean query.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

public interface FFPFeatureChecker {

  /***
   * 真实的checker必须同步返回, 不能使用异步等待
   */
  boolean isFeatureOn();
}
