/*
 * Base of the step tasks that StepManager hands out, typed by parameter P and callback C;
 * onDestroy defaults to doing nothing.
 */
package com.sankuai.titans.submodule.step.core;

import android.app.Activity;

/** One step-count job: runs with its param and answers through its callback. */
public abstract class AbsStepCountTask<P, C> {

    public abstract void exec(Activity activity, P param, C callback);

    /** Releases what a pending exec holds. */
    public void onDestroy() {
    }
}
