/*
 * Holds the single flag string that the scan-login endpoints return to the caller.
 */
package com.meituan.epassport.thirdparty.model;

import android.support.annotation.Keep;

/**
 * 扫码登录接口返回的结果
 */
@Keep
public class ScanLoginResult {
  public String flag;

  public String getFlag() {
    return flag;
  }

  public void setFlag(String flag) {
    this.flag = flag;
  }
}
