// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): end-of-play QoS summary.
package com.kwai.player.qos;

public class KwaiPlayerResultQos {
    public String videoStatJson;

    public KwaiPlayerResultQos(String videoStatJson) {
        this.videoStatJson = videoStatJson;
    }
}
