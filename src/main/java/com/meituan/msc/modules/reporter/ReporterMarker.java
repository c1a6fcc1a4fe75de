package com.meituan.msc.modules.reporter;

/**
 * marker interface
 */
public interface ReporterMarker {
}
