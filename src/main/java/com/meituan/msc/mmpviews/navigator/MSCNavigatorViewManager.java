/*
 * Exposes MSCNavigatorView to the JS layer under the component name "MSCNavigator". Each
 * createViewInstance call builds a new view bound to the given themed context, and all other
 * handling comes from the base manager.
 */
package com.meituan.msc.mmpviews.navigator;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.view.MPBaseHoverViewManager;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MSCNavigatorViewManager extends MPBaseHoverViewManager<MSCNavigatorView> {

    static {
        PaladinFacade.recordId(-4065814114438168447L);
    }

    @NonNull
    @Override
    public MSCNavigatorView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MSCNavigatorView(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCNavigator";
    }
}
