/*
 * Config bean of sample rates out of 10000, so a rate of 2500 samples a quarter of reports;
 * apiSampling gives rates per scope and name.
 */
package com.meituan.msi.api.report;

import com.meituan.msi.annotations.MsiSupport;

/** Report sample rates (per 10000): a general one and per-API ones. */
@MsiSupport
public class SamplingParam {
    public int generalRate;
    public ApiSampling[] apiSampling;

    /** Sample rate of one API. */
    @MsiSupport
    public static class ApiSampling {
        public String scope;
        public String name;
        public int sampleRate;
    }
}
