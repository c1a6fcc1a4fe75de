/*
 * Lazily created singleton that forwards debug settings and messages to the DebugInterceptor
 * singleton, which hands them on to MockInterceptor.
 */
package com.dianping.nvnetwork;

import com.meituan.android.paladin.PaladinFacade;

public class NetworkFacade {
    static {
        PaladinFacade.recordId(8821618084305624552L);
    }

    public static NetworkFacade getInstance() {
        if (instance == null) {
            synchronized (NetworkFacade.class) {
                if (instance == null) {
                    instance = new NetworkFacade();
                }
            }
        }
        return instance;
    }

    public static volatile NetworkFacade instance = null;

    public void setDebugMode(boolean debugEnabled, boolean tunnelOnly) {
        DebugInterceptor.getInstance().setDebugMode(debugEnabled, tunnelOnly);
    }

    /**
     * Ends up in MockInterceptor.setMockHost through DebugInterceptor.logDebugMessage.
     */
    public void logDebug(String message) {
        DebugInterceptor.getInstance().logDebugMessage(message);
    }
}
