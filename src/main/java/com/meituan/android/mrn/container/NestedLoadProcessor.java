/*
 * Lets a page reuse a React engine that is already running for the same bundle inside the same
 * activity. findReusableEngine returns a holder only when all of these hold: both names are set,
 * config permits high-speed reuse for the bundle, the container is an MRNActivityHost, the holder
 * has an initialized React context and a bundle, and one of its containers lives in the same
 * activity. Otherwise it returns null. loadReusedEngine then drives the delegate through the
 * bundle-ready, instance-ready and context-ready callbacks in that order, logs each step's
 * duration, and starts the app.
 */
package com.meituan.android.mrn.container;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.engine.MRNBundleHolder;
import com.meituan.android.mrn.engine.MRNBundleHolderManager;
import com.meituan.android.mrn.utils.ActivityUtils;

import java.util.Set;

// 高性能复用
public class NestedLoadProcessor {

  public static MRNBundleHolder findReusableEngine(MRNSceneCompatDelegate sceneDelegate) {
    if (sceneDelegate == null) {
      return null;
    }

    String bundleName = sceneDelegate.getBundleName();
    String componentName = sceneDelegate.getComponentName();
    if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(componentName)) {
      return null;
    }

    boolean canHighSpeedReuseEngine =
        MRNCommonConfig.getInstance().isHighSpeedReuseEnginePermitted(bundleName);
    FLog.i(
        "MRNNestedLoadProcessor",
        "needHighPerformanceReuse bundleName:" + bundleName + ", componentName:" + componentName
            + ", canHighSpeedReuseEngine:" + canHighSpeedReuseEngine);
    if (!canHighSpeedReuseEngine) {
      return null;
    }

    MRNContainer container = sceneDelegate.getContainer();
    // Reuse is limited to activity-hosted containers, because the match below is made by activity.
    if (!(container instanceof MRNActivityHost)) {
      return null;
    }

    MRNBundleHolder bundleHolder = MRNBundleHolderManager.getInstance().getBundleHolder(bundleName, false);
    // Each of these must be present; any missing holder, instance manager, React context or bundle
    // means no reuse.
    if (bundleHolder != null && bundleHolder.getReactInstanceManager() != null
        && bundleHolder.getReactInstanceManager().hasInitializeReactContext()
        && bundleHolder.getReactInstanceManager().getCurrentReactContext() != null && bundleHolder.bundle != null) {

      Set<MRNContainer> set = bundleHolder.getContainers();
      if (set != null && set.size() != 0) {
        for (MRNContainer con : set) {
          // Matches on the hosting activity, not on container identity, so a different container
          // in the same activity qualifies.
          if (ActivityUtils.isSameActivity(con, container)) {
            FLog.i("MRNNestedLoadProcessor",
                "needHighPerformanceReuse bundleName:" + bundleName + ", componentName:" + componentName + ", 开始复用引擎：" + bundleHolder);
            return bundleHolder;
          }
        }
      }
    }
    return null;
  }

  public static void loadReusedEngine(@NonNull MRNSceneCompatDelegate sceneCompatDelegate, @NonNull MRNBundleHolder bundleHolder) {
    long startTime = System.currentTimeMillis();
    // The callbacks are fed from the reused holder in the same order a normal load would produce
    // them: bundle, then instance, then context.
    sceneCompatDelegate.onFetchBundleReady(bundleHolder.bundle, 0);
    FLog.i("MRNNestedLoadProcessor", "highPerformanceReuseLoad.onFetchBundleReady costTime:" + (System.currentTimeMillis() - startTime) + "ms");

    startTime = System.currentTimeMillis();
    sceneCompatDelegate.onFetchInstanceReady(bundleHolder);
    FLog.i("MRNNestedLoadProcessor", "highPerformanceReuseLoad.onFetchInstanceReady costTime:" + (System.currentTimeMillis() - startTime) + "ms");

    startTime = System.currentTimeMillis();
    sceneCompatDelegate.onFetchContextReady(bundleHolder.getReactInstanceManager());
    FLog.i("MRNNestedLoadProcessor", "highPerformanceReuseLoad.onFetchContextReady(MRNInstance is ready) costTime:" + (System.currentTimeMillis() - startTime) + "ms");

    String bundleName = sceneCompatDelegate.getBundleName();
    // When a root view exists and the holder already loaded this bundle, only the React
    // application is started, with reload turned off; otherwise the full startApplication path
    // runs.
    if (sceneCompatDelegate.getReactRootView() != null && bundleHolder.hasLoadedBundle(bundleName)) {
      FLog.d("MRNNestedLoadProcessor", "highPerformanceReuse MRNInstance 直接复用，startReactApplication component:" + sceneCompatDelegate.getMainComponentName());
      sceneCompatDelegate.setReloadRequired(false);
      sceneCompatDelegate.startReactApplication();
    } else {
      FLog.d("MRNNestedLoadProcessor", "highPerformanceReuse MRNInstance 直接复用，startApplication component:" + sceneCompatDelegate.getMainComponentName());
      // If the container refuses, nothing is started here.
      if (sceneCompatDelegate.getContainer().canStartApplication()) {
        sceneCompatDelegate.startApplication(bundleHolder.bundle);
      }
    }
  }

}
