// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): end-of-play QoS listener.
package com.kwai.video.waynevod.logreport;

import com.kwai.player.qos.KwaiPlayerResultQos;

public interface QosEventListener {
    void report(KwaiPlayerResultQos kwaiPlayerResultQos);
}
