/*
 * Combines several input sources into one state that is ENABLED only while every member is
 * ENABLED. Members are added first, and CheckBox and TextView instances are wrapped automatically.
 * subscribe then hooks one ChangePropagator into each member, so any member change recomputes the
 * whole group state for the bound observer. Members added after subscribe are not watched.
 */
package com.meituan.epassport.base.staterx;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;

import java.util.ArrayList;
import java.util.List;

public class StateObservableGroup implements StateObservable {

    private List<StateObservable> observables;
    private boolean bound;
    private StateObserver boundObserver;

    public StateObservableGroup() {
        this(3);
    }

    public StateObservableGroup(int capacity) {
        observables = new ArrayList<>(capacity);
    }

    @Override
    public InputState getState() {
        // In release builds an empty group is not rejected, so the loop below never runs and
        // ENABLED is returned.
        if (observables.size() == 0 && EPassportSdkManager.isDebug()) {
            throw new IllegalStateException("no observables are registered");
        }

        // the group is enabled only when every registered observable is enabled
        for (StateObservable stateObservable : observables) {
            if (stateObservable.getState() == InputState.DISABLED) {
                return InputState.DISABLED;
            }
        }

        return InputState.ENABLED;
    }

    @Override
    public void subscribe(StateObserver observer) {
        if (observables.size() == 0 && EPassportSdkManager.isDebug()) {
            throw new IllegalStateException("no observables are registered");
        }

        // One propagator serves all members and ignores each member's own value. For example, a
        // checked CheckBox beside an empty TextView still yields DISABLED.
        ChangePropagator changePropagator = new ChangePropagator();

        for (StateObservable stateObservable : observables) {
            stateObservable.subscribe(changePropagator);
        }

        // Each member fires onStateChanged while subscribing, but bound is still false then, so
        // those calls are dropped. The observer gets the initial state once through applyState,
        // and bound is set only afterwards.
        boundObserver = observer;
        observer.applyState(getState());
        bound = true;
    }

    public StateObservableGroup addObservable(Object observable) {
        if (observable instanceof StateObservable) {
            observables.add((StateObservable) observable);
        }
        else if (observable instanceof CheckBox) {
            observables.add(new CheckBoxStateObservable((CheckBox) observable));
        }
        else if (observable instanceof TextView) {
            observables.add(new TextViewStateObservable((TextView) observable));
        }
        else {
            if (EPassportSdkManager.isDebug()) {
                throw new IllegalArgumentException("only instance of IStateObservable, CheckBox or TextView are supported here, "
                        + "current instance is " + observable.getClass());
            }
        }

        return this;
    }

    public StateObservableGroup addTextView(TextView textView) {
        observables.add(new TextViewStateObservable(textView));
        return this;
    }

    public void addView(View view) {
        // Calling subscribe again replaces the bound observer, so after several addView calls only
        // the last view follows changes.
        subscribe(new ViewEnabler(view));
    }

    /**
     * Forwards any change of a single observable to the group's observer.
     */
    private class ChangePropagator implements StateObserver {

        @Override
        public void onStateChanged(InputState state) {
            notifyGroup(StateObservableGroup.this);
        }

        @Override
        public void applyState(InputState state) {

        }
    }

    private static void notifyGroup(StateObservableGroup group) {
        group.notifyObserver();
    }

    private void notifyObserver() {
        if (bound) {
            boundObserver.onStateChanged(getState());
        }
    }
}
