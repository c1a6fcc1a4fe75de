// Stand-in for the Kuaishou player SDK (no registry serves it): a VR playback session.
package com.kwai.player.vr;

public class KwaiVrSession {
    private final VrViewConfig vrConfig;
    private boolean paused;
    private boolean released;

    public KwaiVrSession(VrViewConfig vrConfig) {
        this.vrConfig = vrConfig;
    }

    public VrViewConfig getVrConfig() {
        return vrConfig;
    }

    public void pause() {
        paused = true;
    }

    public void release() {
        released = true;
    }
}
