/*
 * Forwards account-channel broadcasts to the ChannelManager2 listener registered for this receiver
 * instance, choosing the callback by the intent's action.
 */
package com.meituan.passport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.passport.unlock.UnlockIntentListener;
import com.meituan.passport.utils.LogUtils3;

/**
 * 将解锁相关的广播分发给当前注册的 ChannelListener
 */
public class UnlockBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils3.log("UnlockBroadcastReceiver.onReceive", "receive unlock success action", "");
        // A broadcast is dropped when its context, intent or action is missing, or when no
        // listener is registered.
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        ChannelManager2.ChannelListener channelListener = ChannelManager2.getInstance().getListener(this);
        if (channelListener == null) {
            return;
        }

        if ("KNB.Channel.Account.SetUserInfo".equals(action)) {
            channelListener.onSetUserInfo(intent);
        } else if ("KNB.Channel.Account.SecondVerify".equals(action)) {
            // Second verification reaches the listener only if it also implements
            // UnlockIntentListener. Actions other than these three are ignored.
            if (channelListener instanceof UnlockIntentListener) {
                ((UnlockIntentListener) channelListener).onSecondVerify(intent);
            }
        } else if ("KNB.Channel.Account.UnlockFail".equals(action)) {
            channelListener.onUnlockFail(intent);
        }
    }
}
