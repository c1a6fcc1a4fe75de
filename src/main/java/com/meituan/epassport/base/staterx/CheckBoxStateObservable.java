/*
 * Adapts a CheckBox to StateObservable, where checked maps to ENABLED and unchecked to DISABLED.
 * The constructor installs a checked-change listener that forwards each toggle to the subscribed
 * observer, and subscribe also pushes the current state at once.
 */
package com.meituan.epassport.base.staterx;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public class CheckBoxStateObservable implements StateObservable {

    private CheckBox checkBox;
    private StateObserver observer;

    public CheckBoxStateObservable(CheckBox checkBox) {
        this.checkBox = checkBox;
        bindListener();
    }

    private void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (observer != null) {
            observer.onStateChanged(isChecked ? InputState.ENABLED : InputState.DISABLED);
        }
    }

    @Override
    public void subscribe(StateObserver observer) {
        // Only one observer is kept, so a later subscribe replaces it.
        this.observer = observer;
        // first notify new state added
        observer.onStateChanged(getState());
    }

    private void bindListener() {
        checkBox.setOnCheckedChangeListener((button, isChecked) -> CheckBoxStateObservable.this.onCheckedChanged(button, isChecked));
    }

    @Override
    public InputState getState() {
        return checkBox.isChecked() ? InputState.ENABLED : InputState.DISABLED;
    }
}
