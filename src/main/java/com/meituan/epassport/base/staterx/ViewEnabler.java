/*
 * Turns an InputState into a View's enabled flag, enabling the view only for ENABLED. The same
 * mapping applies whether the state arrives through applyState or onStateChanged.
 */
package com.meituan.epassport.base.staterx;

import android.support.annotation.NonNull;
import android.view.View;

public class ViewEnabler implements StateObserver {

    private View view;

    public ViewEnabler(@NonNull View view) {
        this.view = view;
    }

    @Override
    public void onStateChanged(InputState state) {
        // 当且仅当状态为ENABLED时才Enable
        view.setEnabled(state == InputState.ENABLED);
    }

    @Override
    public void applyState(InputState state) {
        view.setEnabled(state == InputState.ENABLED);
    }
}
