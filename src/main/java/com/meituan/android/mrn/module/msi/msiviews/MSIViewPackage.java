/*
 * Registers React Native view managers for MSI components: one MSIViewManager per name in the
 * adapter's converted set. Reading that set builds the adapter caches on first use. The package
 * adds no native modules.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.common.logging.FLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MSIViewPackage implements ReactPackage {
    @Override
    @NonNull
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        Set<String> adapted = MSIComponentAdapter.getConvertedComponents();
        List<ViewManager> msiViewManagers = new ArrayList<>();
        for (String name : adapted) {
            msiViewManagers.add(new MSIViewManager(name, reactContext));
        }
        // An empty list means no allow-listed MSI component was found in the configs; this is
        // logged, and the empty list is still returned.
        if (msiViewManagers.isEmpty()) {
            FLog.e("[MRNMSIPackage@createViewManagers]", "msiViewManagers empty");
        }
        return msiViewManagers;
    }

    @Override
    @NonNull
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
