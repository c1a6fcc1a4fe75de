/*
 * Single-method callback that receives an IpcMessage as its only argument.
 */
package com.meituan.msc.common.process.ipc;

public interface IpcCallback {
    void onMessage(IpcMessage event);
}
