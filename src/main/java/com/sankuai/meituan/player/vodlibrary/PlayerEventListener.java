/*
 * Declares a state-change callback and a coded event callback, each given the player and a Bundle.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.os.Bundle;

public interface PlayerEventListener {

    void onStateChanged(VodPlayer player, Bundle extras);

    void onEvent(VodPlayer player, int eventCode, Bundle extras);
}
