/*
 * Optional feature switches read by UpdateInitAdapter, which falls back to fixed defaults when
 * none is injected.
 */
package com.talmetia.android.wrapper.update;

public interface FeatureConfig {
    String getFeatureValue();

    boolean isSecondFeatureEnabled();

    boolean isOptInFeatureEnabled();

    boolean isFirstFeatureEnabled();
}
