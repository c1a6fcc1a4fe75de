/*
 * Contract for a React Native page container. It exposes the page's component and bundle names,
 * launch arguments, content and root views, React packages and back-button handler. It also has
 * hooks for refresh, launch-parameter updates, going to the background, the first frame and setup
 * after layout.
 */
package com.meituan.android.mrn.container;

import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactRootView;

import java.util.HashMap;
import java.util.List;

public interface MRNContainer {

    /** The page's React component (not Activity's own getComponentName, which a page activity keeps). */
    String getMainComponentName();

    View getContentView();

    String getBundleName();

    Bundle getLaunchArguments();

    @Deprecated
    boolean isBundleLoaded();

    ReactRootView getReactRootView();

    List<com.facebook.react.ReactPackage> getPackages();

    void refresh();

    @Deprecated
    boolean isRootViewAttached();

    com.facebook.react.modules.core.DefaultHardwareBackBtnHandler getHardwareBackHandler();

    void updateLaunchParams(HashMap<String, Object> params);

    void onEnterBackground();

    void onFirstFrame();

    @Deprecated
    long getLoadTime();

    void initAfterLayout();
}
