/*
 * Keeps one process-wide Cronet state value: getInstance lazily creates the single manager, and
 * setState and getState overwrite and read the last stored state.
 */
package com.kwai.video.waynecommon.config;

import com.kwai.video.waynecommon.init.WayneCommonInit;

public class CronetStateManager {

    private static volatile CronetStateManager instance = null;

    public static synchronized CronetStateManager getInstance() {
        if (instance == null) {
            instance = new CronetStateManager();
        }
        return instance;
    }

    /**
     * Holds STATE_UNKNOWN until the first setState call.
     */
    private WayneCommonInit.CronetState state = WayneCommonInit.CronetState.STATE_UNKNOWN;

    private CronetStateManager() {

    }

    public void setState(WayneCommonInit.CronetState state) {
        this.state = state;
    }

    public WayneCommonInit.CronetState getState() {
        return this.state;
    }
}
