/*
 * Groups two empty marker interfaces under a holder that cannot be instantiated; with no methods,
 * implementations are matched by type alone.
 */
package com.sankuai.meituan.retrofit2.ext;

/** Service interfaces of the colour-interval traffic report (implementations come from the service loader). */
public final class ColorInterval {
    private ColorInterval() {
    }

    /** Receives colour intervals (marker interface for the service loader). */
    public interface ColorIntervalListener {
    }

    /** Manages colour intervals (marker interface for the service loader). */
    public interface ColorIntervalManager {
    }
}
