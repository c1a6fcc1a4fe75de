/*
 * Forwards an error reported by script to the business context's exception handler on the UI
 * thread. onReceivedError checks for an activity and a context, then posts a NotifyErrorTask whose
 * run calls dispatchError, which skips a null handler. The returned bytes are "0" when nothing was
 * posted and empty once the task is queued.
 */
package com.meituan.android.recce.common.bridge;

import android.app.Activity;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.exception.RecceExceptionHandler;

public class NotifyErrorApi extends BridgeBase {
    static {
        PaladinFacade.recordId(4571708763612298069L);
    }

    @RecceInterface(paramsList = { "code", "msg" }, resultList = {})
    public byte[] onReceivedError(int code, String msg, String extraData) {
        Log.d("Recce-Android", "RecceNotifyErrorApi2");
        Log.d("Recce-Android", "NotifyError code " + code + " msg: " + msg + " extraData: " + extraData);

        Activity activity = getActivity();
        RecceContext recceContext = getRecceContext();

        if (activity == null || recceContext == null) {
            return "0".getBytes();
        }

        RecceContext2 businessContext = recceContext.getBusinessContext();
        if (businessContext != null) {
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // queues it, so the handler runs on the main thread.
            activity.runOnUiThread(NotifyErrorTask.create(businessContext.getExceptionHandler(), code, msg, extraData));

            return new byte[0];
        }

        return "0".getBytes();
    }

    public static void dispatchError(RecceExceptionHandler handler, int code, String msg, String extraData) {
        if (handler == null) {
            return;
        }

        handler.handleNotifyError(code, msg, extraData);
    }
}
