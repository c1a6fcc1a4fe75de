/*
 * Reporting contract for storage metrics: each method sends one value under a tag and sub-tag with
 * attributes. The variants add a general-channel choice, a report channel and detail text, and the
 * last one takes a fractional value.
 */
package com.meituan.android.cipstorage;

import java.util.Map;

/** Sends storage statistics. */
public interface StatsReporter {
    void reportSimple(String tag, String subTag, long value, Map<String, Object> attributes);

    void reportTyped(String tag, String subTag, long value, Map<String, Object> attributes, boolean useGeneralChannel);

    void reportWithTags(String tag, String subTag, long value, Map<String, Object> attributes, boolean useGeneralChannel, String reportChannel, String details);

    void reportWithDetails(String tag, String subTag, double value, Map<String, Object> attributes, boolean useGeneralChannel, String reportChannel, String details);
}
