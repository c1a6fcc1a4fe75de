/*
 * Receives a RecceEventResult; the dispatcher's callback paths invoke it on the main thread.
 */
package com.meituan.android.recce.events;

public interface ResultCallback {
    void onResult(RecceEventResult result);
}
