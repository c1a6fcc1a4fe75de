/*
 * Every handler thread built through this class carries ThreadCenter.PREFIX before the given name,
 * so all such threads share one name prefix.
 */
package com.sankuai.meituan.mapfoundation.threadcenter;

import android.os.HandlerThread;

/** A HandlerThread whose name carries the map SDK prefix. */
public class NamedHandlerThread extends HandlerThread {
    public NamedHandlerThread(String name) {
        super(ThreadCenter.PREFIX + name);
    }

    public NamedHandlerThread(String name, int priority) {
        super(ThreadCenter.PREFIX + name, priority);
    }
}
