package com.meituan.msi.context;

/** Per-container config: report sample rates (per 10000) by API. */
public interface ContainerConfig {
    /** Sample rate (0..10000) for the API, or -1 when none is set. */
    int getSampleRate(String scope, String name);
}
