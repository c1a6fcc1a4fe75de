/*
 * Holds an on/off switch for download retries and per-business retry settings keyed by business
 * name. getRetryConfig finds a business's RetryConfig, whose getRetryCount and isRetryCode say how
 * many retries a sub-type gets and whether an error code qualifies. Each lookup returns null, 0 or
 * false when its map or list is null or empty.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.met.mercury.load.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

@Keep
public class DownloadRetryConfig {

  public static ChangeQuickRedirect changeQuickRedirect;

  // 回捞下载重试开关
  public boolean retryEnable;

  // 各业务的重试配置
  public Map<String, RetryConfig> bizConfig;

  static {
    PaladinFacade.recordId(-1843685810058833110L);
  }

  public static class RetryConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int retryLimit;

    public Map<String, Integer> retryCounts;

    public List<Integer> retryCodes;

    /**
     * Example: with retryCounts {a=2}, sub-type a gives 2 and sub-type b gives 0, as do a null or
     * empty map.
     */
    public int getRetryCount(String subType) {
      Object[] args = {subType};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3364993)) {
        return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3364993);
      }
      if (retryCounts == null || CollectionUtils.isEmpty(retryCounts)) {
        return 0;
      }

      final Integer count = retryCounts.get(subType);
      return count == null ? 0 : count;
    }

    public boolean isRetryCode(int code) {
      Object[] args = {Integer.valueOf(code)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11330133)) {
        return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11330133);
      }
      if (retryCodes == null || CollectionUtils.isEmpty(retryCodes)) {
        return false;
      }
      // The int is boxed to Integer, so contains compares by equals rather than by reference.
      return retryCodes.contains(code);
    }
  }

  @Nullable
  public RetryConfig getRetryConfig(String bizName){
    Object[] args = {bizName};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7492392)) {
      return (RetryConfig) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7492392);
    }
    // A null or empty bizName returns null before the map is read, as does a business with no
    // entry in the map.
    if(!TextUtils.isEmpty(bizName) && bizConfig != null && !CollectionUtils.isEmpty(bizConfig)){
      return bizConfig.get(bizName);
    }
    return null;
  }
}
