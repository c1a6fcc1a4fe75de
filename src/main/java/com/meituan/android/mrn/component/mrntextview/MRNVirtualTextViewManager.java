/*
 * Registers the virtual text view manager under the name MRNVirtualText, keeping all
 * ReactVirtualTextViewManager behavior and overriding only the reported name.
 */
package com.meituan.android.mrn.component.mrntextview;

import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.views.text.ReactVirtualTextViewManager;

@ReactModule(name = MRNVirtualTextViewManager.REACT_CLASS)
public class MRNVirtualTextViewManager extends ReactVirtualTextViewManager {
    @VisibleForTesting
    public static final String REACT_CLASS = "MRNVirtualText";

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
