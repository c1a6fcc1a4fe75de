package com.meituan.metrics.sampler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Number formats of the sampled values. */
public class SamplerFormats {
    /** A cpu rate in percent, two decimals ("12.50"). */
    public static final DecimalFormat CPU_RATE_FORMAT = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
}
