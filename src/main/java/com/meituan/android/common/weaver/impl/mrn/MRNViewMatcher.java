/*
 * Identifies views by a String tag, giving an empty name for any other tag, and ignores no ids.
 */
package com.meituan.android.common.weaver.impl.mrn;

import android.view.View;

import com.meituan.android.common.weaver.impl.ViewIdentifier;
import com.meituan.android.common.weaver.impl.natives.matchers.ViewMatcher;

/** MRN default matcher ("mrn"): names a React Native view by the nativeID JS gave it (kept as the view's tag). */
public class MRNViewMatcher extends ViewMatcher implements ViewIdentifier {
    @Override
    public String getViewName(View view) {
        return view.getTag() instanceof String ? (String) view.getTag() : "";
    }

    @Override
    public String[] getIgnoredIds() {
        // A fresh empty array on each call, so no caller can change an array another caller holds.
        return new String[0];
    }
}
