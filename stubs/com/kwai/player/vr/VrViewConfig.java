// Stand-in for the Kuaishou player SDK (no registry serves it): VR view settings.
package com.kwai.player.vr;

public class VrViewConfig {
    public int stereoType;
    public float fov = 90f;
}
