/*
 * cityId is a String here, unlike the Long id in CityInfoResult.
 */
package com.meituan.msi.addapter.pickcity;

import com.meituan.msi.annotations.MsiSupport;

/** The city the user picked. */
@MsiSupport
public class PickCityResponse {
    public String cityId;
    public String cityName;
}
