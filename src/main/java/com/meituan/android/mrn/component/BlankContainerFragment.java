/*
 * A fragment whose content view is just an empty FrameLayout.
 */
package com.meituan.android.mrn.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.mrn.container.MRNBaseFragment;

public class BlankContainerFragment extends MRNBaseFragment {
    @Override
    public View createContentView(Context context) {
        return new FrameLayout(context);
    }
}
