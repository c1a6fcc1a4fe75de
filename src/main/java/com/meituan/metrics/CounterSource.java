/*
 * Declares a supplier of long values keyed by string, read through getValues.
 */
package com.meituan.metrics;

import java.util.Map;

public interface CounterSource {

    Map<String, Long> getValues();

}
