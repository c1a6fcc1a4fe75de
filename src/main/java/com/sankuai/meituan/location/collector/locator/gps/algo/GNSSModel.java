/*
 * Turns two satellite signal statistics into one quality score between 0 and 1. The average SNR is
 * clamped to 5..35 and scaled linearly, the value passed as snrThan25Count is clamped to 0..15 and
 * divided by 15, and the two results are blended 3:1.
 */
package com.sankuai.meituan.location.collector.locator.gps.algo;

import com.meituan.android.paladin.PaladinFacade;

public class GNSSModel {
    private final static double GNSS_SNR_AVG_MAX = 35.0;
    private final static double GNSS_SNR_AVG_MIN = 5.0;
    private final static double SNR_AVG_THAN25_COUNT_MAX = 15.0;
    private final static double SNR_AVG_THAN25_COUNT_MIN = 0.0;

    static {
        PaladinFacade.recordId(-4741218747798286647L);
    }

    private final static double snrAvgNorm(double snrAvg) {
        if (snrAvg >= GNSS_SNR_AVG_MAX) {
            snrAvg = GNSS_SNR_AVG_MAX;
        }
        if (snrAvg <= GNSS_SNR_AVG_MIN) {
            snrAvg = GNSS_SNR_AVG_MIN;
        }
        return (snrAvg - GNSS_SNR_AVG_MIN) / (GNSS_SNR_AVG_MAX - GNSS_SNR_AVG_MIN);
    }

    private final static double snrThan25CountNorm(int snrThan25Count) {
        double snrThan25Count_ = snrThan25Count;
        if (snrThan25Count_ <= SNR_AVG_THAN25_COUNT_MIN) {
            snrThan25Count_ = SNR_AVG_THAN25_COUNT_MIN;
        }
        if (snrThan25Count_ >= SNR_AVG_THAN25_COUNT_MAX) {
            snrThan25Count_ = SNR_AVG_THAN25_COUNT_MAX;
        }
        return (snrThan25Count_) / (SNR_AVG_THAN25_COUNT_MAX - SNR_AVG_THAN25_COUNT_MIN);
    }

    /**
     * Example: snrAvg 20 gives (20-5)/30 = 0.5, and a count of 6 gives 6/15 = 0.4, so the score is
     * 0.75*0.5 + 0.25*0.4 = 0.475.
     */
    public final static double getModelValue(double snrAvg, int snrThan25Count) {
        return 0.75 * snrAvgNorm(snrAvg) + 0.25 * snrThan25CountNorm(snrThan25Count);
    }
}
