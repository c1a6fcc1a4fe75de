/*
 * Answers per tag whether it is allowed; QosManager keeps the first one set.
 */
package com.sankuai.meituan.mtliveqos.common;

public interface QosFilter {
    boolean isAllowed(final String tag);
}
