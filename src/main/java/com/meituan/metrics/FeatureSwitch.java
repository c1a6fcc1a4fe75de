/*
 * A named on/off flag that starts disabled; its public fields can also be changed directly,
 * bypassing the accessors.
 */
package com.meituan.metrics;

public class FeatureSwitch {

    public boolean enabled;
    public String name;

    public FeatureSwitch(String s) {
        enabled = false;
        name = s;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
