/*
 * Handles messages on the given looper's thread; when a message's what code is 273 it passes the
 * string in obj and the index in arg1 to Logan.onListenerUploadLogStatus.
 */
package com.dianping.networklog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UploadStatusHandler extends Handler {
    public final UploadTask uploadTask;

    public UploadStatusHandler(UploadTask uploadTask, Looper looper) {
        super(looper);
        this.uploadTask = uploadTask;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 273) {
            int index = msg.arg1;
            // The cast throws ClassCastException if obj is not a String.
            Logan.onListenerUploadLogStatus(((String) msg.obj), index);
        }
    }
}
