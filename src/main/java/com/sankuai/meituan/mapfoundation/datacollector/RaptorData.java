/*
 * Adds nothing to DataRecord; the subtype only marks records passed to DataCollector.report.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import java.util.Map;

/** A metric record reported under an app id (see DataCollector.report). */
public class RaptorData extends DataRecord {
    public RaptorData(Map<String, String> tags, Map<String, Float> values) {
        super(tags, values);
    }
}
