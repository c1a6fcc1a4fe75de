// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

/** An operation on a view that the hierarchy cannot do (unknown tag or component). */
public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String msg) {
        super(msg);
    }
}
