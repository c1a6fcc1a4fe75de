/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.meituan.metrics.traffic.report;

public final class ReportPlaceholder {

}
