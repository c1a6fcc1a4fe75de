/*
 * Keeps the persona fetch flag and picks the engine name that is sent with requests.
 */
package com.sankuai.meituan.video.persona;

import android.content.Context;

import com.sankuai.meituan.mtlive.core.MTLivePlayerType;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;

/** Persona job state: whether fetching the device config is on (set by the A/B step) and the engine source. */
public class PersonaManager {
    private static final PersonaManager INSTANCE = new PersonaManager();
    private volatile boolean fetchEnabled;

    public static PersonaManager getInstance() {
        return INSTANCE;
    }

    /** The A/B step: with the persona A/B switch on, fetching the device config is enabled. */
    public void updateAbTest(Context context) {
        // The switch is read only at call time; PersonaHost queues HornConfigTask ahead of
        // AbTestTask, and a later change to the switch takes effect only on another call.
        fetchEnabled = context != null && PersonaSwitches.abtestEnable;
    }

    public boolean isFetchEnabled() {
        return fetchEnabled;
    }

    /** Engine the config is asked for: "ks" when StreamLake is the default player, else "mt". */
    public String getSource() {
        // Read on each call, so a change of default player changes the answer the next time.
        return PlayerConfig2.getInstance().getDefaultPlayerType() == MTLivePlayerType.ksPlayerType ? "ks" : "mt";
    }
}
