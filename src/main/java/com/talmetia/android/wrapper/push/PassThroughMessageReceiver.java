/*
 * Broadcast receiver for pass-through push messages. onReceive acts only on the
 * RECEIVE_PASS_THROUGH_MESSAGE action and reads the message string extra. It hands that extra
 * first to PushHelper and then to dispatchMessage, which gives it to the PushManager singleton.
 * Intents with other actions or no message extra are ignored.
 */
package com.talmetia.android.wrapper.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dianping.base.push.pushservice.PushHelper;
import com.meituan.android.paladin.PaladinFacade;

/**
 * 透传消息接收广播
 */
public class PassThroughMessageReceiver extends BroadcastReceiver {
    static {
        PaladinFacade.recordId(5611570677788940517L);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(action)) {
            String mMessage = intent.getStringExtra("message");
            // A missing extra returns here, so neither PushHelper nor the push manager is called
            // with null; an empty string still goes through.
            if (mMessage == null) {
                return;
            }
            // The message is handed to PushHelper.onMessageReceived before the push manager sees it.
            PushHelper.onMessageReceived(context, mMessage);
            dispatchMessage(context, mMessage);
        }
    }

    /**
     * 将透传消息交给推送管理器处理
     * @param context
     * @param message
     */
    public final void dispatchMessage(Context context, @NonNull String message) {
        // An exception from the push manager is caught and printed, so it does not escape
        // onReceive.
        try {
            PushManager.getInstance().isIntercepted(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
