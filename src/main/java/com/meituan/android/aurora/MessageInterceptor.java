/*
 * Hook that receives the handler, its callback and the message, and answers with a boolean
 * verdict.
 */
package com.meituan.android.aurora;

import android.os.Handler;
import android.os.Message;

/**
 * Lets a MessageDispatcher consume a main-thread message before the wrapped callback sees it.
 */
public interface MessageInterceptor {
    boolean intercept(Handler handler, Handler.Callback callback, Message msg);
}
