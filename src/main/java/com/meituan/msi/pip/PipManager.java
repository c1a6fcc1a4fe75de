/*
 * Holds a static active flag and a canShow check that returns false for every exit reason;
 * FloatViewReceiver calls canShow with the business-operation close reason on each broadcast.
 */
package com.meituan.msi.pip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PipManager {
    public static boolean active = false;

    public static boolean canShow(PipExitReason reason) {
        return false;
    }

    public static class FloatViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PipManager.canShow(PipExitReason.EXIT_CLOSE_BY_BIZ_OPERATION);
        }
    }
}
