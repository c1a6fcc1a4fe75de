/*
 * Receives InputState values, through applyState or onStateChanged.
 */
package com.meituan.epassport.base.staterx;

public interface StateObserver {

    void applyState(InputState state);

    void onStateChanged(InputState state);
}
