/*
 * Calls from Java into a running host: start it with a byte payload, restore or save its state,
 * dispatch events by name or by type and view tag, get an event's result, and drop it.
 */
package com.meituan.android.recce.host;

import com.meituan.android.recce.events.RecceEventResult;

/**
 * A running Recce host instance, which executes the page's WASM bundle: start it, restore state,
 * and hand it app and view events.
 */
public interface HostInterface {
    void runStart(byte[] startData);

    void restoreRecceInstanceState(byte[] state);

    /** The page's state to keep across re-creation ("" when it keeps none). */
    String onSaveRecceInstanceState();

    void dispatchEvent(String name, String data);

    void dispatchEvent(int type, int viewTag, String data);

    RecceEventResult dispatchEventWithResult(int code, String name, String data);

    RecceEventResult recceEventWithResult(int code, String name, String data);

    void drop();
}
