/*
 * Counts a view as the page only when it is a ReactRootView, the container React Native renders a
 * screen into; the path helper is not consulted.
 */
package com.meituan.android.common.weaver.impl.mrn;

import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.natives.matchers.ViewMatcher;

/** MRN page matcher ("mrn_cls"): the page is the root view of a React Native screen. */
public class MRNCLSViewMatcher extends ViewMatcher {
    @Override
    public boolean matches(View view, @Nullable PagePathHelper pagePathHelper) {
        return view instanceof ReactRootView;
    }
}
