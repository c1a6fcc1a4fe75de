// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): buffer settings of the player kernel.
package com.kwai.player;

public class BufferConfig {
    /** How the kernel grows its buffer after a stall. */
    public enum BufferStrategy {
        NO_INCREASE_BUFFER_STRATEGY, LINEAR_INCREASE_BUFFER_STRATEGY
    }
}
