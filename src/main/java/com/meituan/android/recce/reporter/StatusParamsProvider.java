/*
 * Declares one method that supplies a map of status parameters keyed by name.
 */
package com.meituan.android.recce.reporter;

import java.util.HashMap;

public interface StatusParamsProvider {

    HashMap<String, Object> getParams();
}
