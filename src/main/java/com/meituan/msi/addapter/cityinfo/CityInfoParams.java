/*
 * Request bean of msiGetCityInfo. The default fetchCityInfo ignores both fields and just returns
 * the current city.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/** Request of the current city: skip the cache with noCache; _mt carries the scene token. */
@MsiSupport
public class CityInfoParams {
    public boolean noCache;
    public MtPrivacyParam _mt;
}
