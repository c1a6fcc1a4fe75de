/*
 * Base for work handed to a thread as a Runnable: run calls execute, drops its return value, and
 * logs the message of any Exception so that it does not spread to the caller's thread.
 */
package com.sankuai.waimai.machpro.bridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.util.MPLog;

/**
 * 包装了一个常用的Runnable，在发生异常时打印错误日志，
 * 防止异常导致业务崩溃。
 */

public abstract class BridgeTask<T> implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract T execute();

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6200992)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6200992);
            return;
        }
        // Only Exception is caught, so an Error thrown by execute still leaves run.
        try {
            execute();
        } catch (Exception e) {
            MPLog.error("MPTask异常 | " + e.getMessage());
        }
    }
}
