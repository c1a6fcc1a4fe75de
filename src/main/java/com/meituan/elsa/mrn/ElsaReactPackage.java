/*
 * Registers Elsa with React Native: createNativeModules builds one new ElsaMRNBridge bound to the
 * given context, and createViewManagers builds one new ElsaViewManager, so each call makes fresh
 * instances.
 */
package com.meituan.elsa.mrn;

import android.support.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.mrn.view.ElsaViewManager;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ElsaReactPackage implements ReactPackage {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3788500024868585849L);
    }

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        Object[] objArr = {reactContext};
        // When a patch covers this method id, its result is returned instead of the list built
        // below.
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, 449908)) {
            return (List<NativeModule>) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 449908);
        }
        // An ArrayList, so the caller can extend the module list.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ElsaMRNBridge(reactContext));
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        Object[] objArr = {reactContext};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9641206)) {
            return (List<ViewManager>) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9641206);
        }
        // Arrays.asList returns a fixed-size list, so adding to or removing from it throws
        // UnsupportedOperationException.
        return Arrays.<ViewManager>asList(new ElsaViewManager());
    }
}
