/*
 * Holds one process-wide settings object whose public fields are tuned from outside and read by
 * the bridge; every field starts at the default shown.
 */
package com.meituan.msi.util;

import java.util.ArrayList;
import java.util.List;

/** Remote-tunable settings of the bridge, with their defaults. */
public class MsiSettings {
    /**
     * Created eagerly, so getInstance never returns null and all callers share the same mutable
     * fields.
     */
    private static final MsiSettings INSTANCE = new MsiSettings();

    /** Share of requests without common params that are reported (0..1). */
    public float noCommonParamsSampleRate = 0f;
    public boolean customLocationEnabled = false;
    /** Extra screenshot keywords and restricted brands; empty uses the detector's built-in lists. */
    public List<String> screenshotKeywords = new ArrayList<>();
    public List<String> restrictedBrands = new ArrayList<>();
    /** Seconds a screenshot file may be old to count as just taken, on old (API 24 and below) and newer systems. */
    public int lowSdkInterval = 3;
    /**
     * Applies on systems above API 24, with lowSdkInterval covering API 24 and below.
     */
    public int minInterval = 2;

    public static MsiSettings getInstance() {
        return INSTANCE;
    }
}
