/*
 * Declares a single method that supplies report parameters as a HashMap.
 */
package com.meituan.android.recce.reporter;

import java.util.HashMap;

public interface ReportParamsProvider {
    HashMap<String, Object> getReportParams();
}
