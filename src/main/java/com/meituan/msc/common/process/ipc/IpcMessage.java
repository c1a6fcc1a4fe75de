/*
 * Immutable name and Bundle pair; the constructor keeps the given Bundle reference without copying
 * it.
 */
package com.meituan.msc.common.process.ipc;

import android.os.Bundle;

/** A message between the container's processes: its name and data. */
public class IpcMessage {
    public final String name;
    public final Bundle data;

    public IpcMessage(String name, Bundle data) {
        this.name = name;
        this.data = data;
    }
}
