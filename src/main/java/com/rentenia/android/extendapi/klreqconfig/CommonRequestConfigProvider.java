/*
 * Declares the hooks that KlGetCommonRequestConfig calls to supply the environment and base URL,
 * and to add to or replace the default headers and query params.
 */
package com.rentenia.android.extendapi.klreqconfig;

import com.meituan.msi.api.extension.kl.request.GetCommonRequestConfigParam;

import java.util.Map;

public interface CommonRequestConfigProvider {
    String getEnv(GetCommonRequestConfigParam param);

    Map<String, Object> getHeaders(GetCommonRequestConfigParam param);

    String getBaseURL(GetCommonRequestConfigParam param);

    Map<String, Object> getParams(GetCommonRequestConfigParam param);
}
