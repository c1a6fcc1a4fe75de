/*
 * Optional source of extra string parameters that UpdateInitAdapter forwards to the upgrade
 * config.
 */
package com.talmetia.android.wrapper.update;

import java.util.Map;

public interface ExtraParamsProvider {
    Map<String, String> getExtraParams();
}
