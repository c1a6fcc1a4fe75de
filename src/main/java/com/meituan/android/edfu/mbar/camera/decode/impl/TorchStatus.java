/*
 * Immutable value that tells whether the torch ended up on.
 */
package com.meituan.android.edfu.mbar.camera.decode.impl;

/** State of the scan camera's torch after a switch. */
public class TorchStatus {
    private final boolean on;

    public TorchStatus(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
