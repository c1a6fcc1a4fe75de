/*
 * Registers a view group for JS named ElsaClipperSnapshotExcludeView whose only code is
 * construction through ClipperViewGroup; it adds no handlers, fields or behavior of its own.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;

@ReactModule(name = "ElsaClipperSnapshotExcludeView")
public class ElsaSnapshotExcludeViewManager extends EdfuBaseMRNViewGroupManager<ElsaSnapshotExcludeViewManager.SnapshotExcludeView> {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-908855294458670686L);
    }

    public ElsaSnapshotExcludeViewManager(Class<SnapshotExcludeView> viewClass) {
        super(viewClass);
    }

    @NonNull
    @Override
    public SnapshotExcludeView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new SnapshotExcludeView(reactContext);
    }

    @Override
    public String[] getCallbackFunctions() {
        // An empty array: this view sends no events back to JS.
        return new String[0];
    }

    @SuppressLint("ViewConstructor")
    public static class SnapshotExcludeView extends ClipperViewGroup {

        public SnapshotExcludeView(ReactContext context) {
            super(context);
        }

    }
}
