/*
 * The host registers this React Native package so the bridge gets the EdfuVideoToolModule native
 * module and six view managers.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.support.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 视频云编辑RN扩展：EdfuVideoToolModule和录制、编辑、相册、截图View
 */
public class ClipperMrnReactPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // Builds a fresh list on each call, holding one module bound to this React context.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new EdfuVideoToolModule(reactContext));
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // Each manager is given the view class it creates; the returned list is fixed-size.
        return Arrays.<ViewManager>asList(
                new RecordViewManager(RecordMRNView.class),
                new EditViewManager(EditView.class),
                new ElsaAlbumViewManager(ElsaAlbumViewManager.AlbumMRNView.class),
                new ElsaSnapshotViewManager(ElsaSnapshotViewManager.SnapshotView.class),
                new ElsaSnapshotExcludeViewManager(ElsaSnapshotExcludeViewManager.SnapshotExcludeView.class),
                new EmptyViewManager(EmptyMRNView.class));
    }
}
