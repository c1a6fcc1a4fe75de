/*
 * Decides whether a KNB storage bridge call is rerouted to its mrn.-prefixed form. applyMrnPrefix
 * is the entry point: in debug builds it rejects method names already containing mrn., then asks
 * shouldIntercept. shouldIntercept accepts only setStorage, getStorage or clearStorage, then reads
 * the config singleton in order: master switch, intercept-all flag, exact storage keys taken from
 * the "key" field of the JSON params, and finally per-bundle rules with per-bundle key blacklists.
 * No decision state is kept; each call reads the config as it stands.
 */
package com.meituan.android.mrn.services;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.horn.MRNInterceptKNBStorageApiHornConfig;
import com.meituan.android.mrn.config.horn.MRNInterceptKNBStorageApiHornConfig.InterceptBundleInfo;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

/**
 * 拦截 KNB 存储 API
 */
public class KNBStorageInterceptor {
  /**
   * Patch hook checked by PatchProxy at the start of each method; when it reports support, the
   * dispatched result replaces the method body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Names are matched exactly and case-sensitively, so an already-prefixed name such as
   * mrn.getStorage is not a storage method and is never prefixed twice.
   */
  public static final String[] storageMethods = {
      "setStorage",
      "getStorage",
      "clearStorage"
  };

  public static boolean isStorageMethod(String method) {
    if (PatchProxy.isSupport(new Object[]{method}, null, changeQuickRedirect, 11814706)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{method}, null, changeQuickRedirect, 11814706);
    }
    for (String storageMethod : storageMethods) {
      if (TextUtils.equals(storageMethod, method)) {
        return true;
      }
    }
    return false;
  }

  public static boolean shouldIntercept(String method, String params, String bundleName) {
    if (PatchProxy.isSupport(new Object[]{method, params, bundleName}, null, changeQuickRedirect, 2153545)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{method, params, bundleName}, null, changeQuickRedirect, 2153545);
    }
    if (!isStorageMethod(method)) {
      return false;
    }
    MRNInterceptKNBStorageApiHornConfig interceptKNBStorageApiHornConfig = MRNInterceptKNBStorageApiHornConfig.INSTANCE;
    if (!interceptKNBStorageApiHornConfig.isInterceptEnabled()) {
      return false;
    }
    if (interceptKNBStorageApiHornConfig.isInterceptAll()) {
      FLog.i("KNBStorageApiInterceptor",
          "interceptKNBStorageApi: 全量拦截");
      return true;
    }

    // Declared outside the try so the bundle rules below still run when params is not valid JSON;
    // e.g. params "abc" makes JSONObject throw, the catch prints the stack trace, and a matching
    // bundle then intercepts with key "" checked against its blacklist.
    String key = "";
    try {
      JSONObject jsonObject = new JSONObject(params);
      key = jsonObject.optString("key", "");
      // A parsed object without a non-empty key ends the check here, so, unlike a parse failure,
      // it never reaches the bundle rules.
      if (TextUtils.isEmpty(key)) {
        return false;
      }
      // key 的精确拦截，都走 mrn. 前缀
      List<String> keys = interceptKNBStorageApiHornConfig.getStorageKeys();
      if (keys != null && keys.contains(key)) {
        FLog.i("KNBStorageApiInterceptor",
            "interceptKNBStorageApi: key在拦截列表中, method:" + method + ", key:" + key);
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (TextUtils.isEmpty(bundleName)) {
      return false;
    }
    // bundle 维度
    List<InterceptBundleInfo> bundleInfoList = MRNInterceptKNBStorageApiHornConfig.INSTANCE.getInterceptBundleList();
    if (bundleInfoList == null || bundleInfoList.size() == 0) {
      return false;
    }
    for (InterceptBundleInfo bundleInfo : bundleInfoList) {
      // Only the first entry whose bundleName matches decides; e.g. with blacklist [k1], key k1
      // returns false and key k2 returns true.
      if (bundleName.equals(bundleInfo.bundleName)) {
        // 该 bundle 下 key 存在于黑名单中，则不进行拦截
        List<String> blackStorageKeys = bundleInfo.blackStorageKeys;
        if (blackStorageKeys != null && blackStorageKeys.size() != 0 && bundleInfo.blackStorageKeys.contains(key)) {
          return false;
        }
        FLog.i("KNBStorageApiInterceptor",
            "interceptKNBStorageApi: bundle维度拦截,且key不在黑名单 method:" + method + ", key:" + key);
        return true;
      }
    }
    return false;
  }

  /**
   * 检测是否需要进行拦截，如果需要，给 base.xxx 加上前缀 mrn. 变为 mrn.xxx
   *
   * @param method 原始 method 如：getStorage
   * @param params 参数，用来确定 key
   * @param bundleName 当前 bundle
   * @return 需要拦截时返回加 mrn. 前缀的 method, 如 mrn.getStorage，否则返回原始 method
   */
  public static String applyMrnPrefix(String method, String params, String bundleName) {
    if (PatchProxy.isSupport(new Object[]{method, params, bundleName}, null, changeQuickRedirect, 9137981)) {
      return (String) PatchProxy.accessDispatch(new Object[]{method, params, bundleName}, null, changeQuickRedirect, 9137981);
    }
    // 调试环境下，带 mrn. 前缀的 API 不允许使用
    if (MRNDebugUtils.isDebug() && !TextUtils.isEmpty(method) && method.contains("mrn.")) {
      throw new IllegalArgumentException("带 mrn. 前缀的存储API不开放使用");
    }
    boolean intercept = shouldIntercept(method, params, bundleName);
    return intercept ? "mrn." + method : method;
  }
}
