package com.meituan.passport.unlock;

import android.content.Intent;

import com.meituan.passport.ChannelManager2;

/**
 * Receives an unlock-related intent; also usable as a channel listener.
 */
public interface UnlockIntentListener extends ChannelManager2.ChannelListener {
    void handleIntent(Intent intent);

    /** The account asks for a second verification before it is unlocked. */
    void onSecondVerify(Intent intent);
}
