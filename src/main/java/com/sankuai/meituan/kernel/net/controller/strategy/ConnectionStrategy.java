/*
 * Contract for network-control strategies: each exposes its feature bit and reacts to flag
 * transitions.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

public interface ConnectionStrategy {
    public int getFlag();
    public void onConnectionStateChanged(int lastFlags,int currentFlags, ControlSwitch.FeatureListener state);
}
