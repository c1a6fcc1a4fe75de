/*
 * Builds a reporter whose common tags are copied once from a ReportContext at construction. A null
 * context leaves it with none, and later changes to the context's map are not seen.
 */
package com.meituan.msc.modules.reporter;

import java.util.Map;

/** A metrics reporter whose metrics carry the tags of its ReportContext. */
public class BaseReporter extends MSCReporter {

    public BaseReporter(ReportContext context) {
        if (context != null) {
            for (Map.Entry<String, Object> tag : context.tags.entrySet()) {
                addCommonTag(tag.getKey(), tag.getValue());
            }
        }
    }
}
