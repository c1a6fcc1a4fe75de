/*
 * Callback type handed to each task's `execute`; it currently declares no methods.
 */
package com.rentenia.android.splash.core.task;

public interface TaskCallback {
}
