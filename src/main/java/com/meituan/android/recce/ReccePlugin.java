/*
 * Contract for the plugins that RecceManager discovers through ServiceLoaderManager and
 * initializes with init(context). Besides lifecycle and loading callbacks, a plugin supplies view
 * managers, named bridge APIs, permissions, a plugin name and a bundle name. BaseReccePlugin gives
 * defaults for all of these except the last three.
 */
package com.meituan.android.recce;

import android.content.Context;

import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.List;
import java.util.Map;

public interface ReccePlugin {
    List<RecceViewManager> createViewManagers(RecceContext recceReactContext);

    Map<String, BridgeBase> getCustomApis();

    String[] getPermissions();

    void init(Context context);

    void onBundleLoaded(String bundleName);

    void onSoLoaded();

    void onCreate();

    void onDestroy();

    void onLoadError(String error);

    void onPause();

    void onResume();

    void onRootViewAttached(RecceRootView recceRootView);

    void onStop();

    void setParam(String key, String value);

    String getPluginName();

    String getBundleName();
}
