/*
 * Callback that receives an error together with the name of its owner.
 */
package com.talmetia.android.wrapper.apm;

public interface ErrorReporter {
    void report(String owner, Throwable error);
}
