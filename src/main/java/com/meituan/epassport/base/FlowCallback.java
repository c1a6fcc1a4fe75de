package com.meituan.epassport.base;

/**
 * 结果回调
 */
public interface FlowCallback {
  /**
   * 结束回调
   */
  void onFinish();

  /**
   * 取消回调
   */
  void onCancel();
}
