// Stand-in for the React Native renderer's ReactViewGroup.
package com.facebook.react.views.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.PointerEvents;

/** The native view of a React <View>. */
public class ReactViewGroup extends FrameLayout {
    private PointerEvents mPointerEvents = PointerEvents.AUTO;

    public ReactViewGroup(Context context) {
        super(context);
    }

    /**
     * Always AUTO in this stub; React Native returns what the pointerEvents prop set.
     */
    public PointerEvents getPointerEvents() {
        return mPointerEvents;
    }
}
