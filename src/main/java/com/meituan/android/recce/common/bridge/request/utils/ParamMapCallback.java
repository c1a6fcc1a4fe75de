/*
 * Adapts RequestUtils.RequestStringCallback to one fixed parameter map: each putParam call
 * forwards its key and value, together with the stored map and enabled flag, to
 * RequestUtils.addParam.
 */
package com.meituan.android.recce.common.bridge.request.utils;

import java.util.Map;

public final class ParamMapCallback implements RequestUtils.RequestStringCallback {

    public final Map params;
    public final boolean enabled;

    public ParamMapCallback(Map params, boolean enabled) {
        this.params = params;
        this.enabled = enabled;
    }

    public static RequestUtils.RequestStringCallback create(Map params, boolean enabled) {
        return new ParamMapCallback(params, enabled);
    }

    @Override
    public void putParam(String key, String value) {
        RequestUtils.addParam(params, enabled, key, value);
    }

}
