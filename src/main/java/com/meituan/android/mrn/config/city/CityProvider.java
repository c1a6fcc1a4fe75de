package com.meituan.android.mrn.config.city;

/**
 * City ids are long here, matching the long ci query parameter of the update check.
 */
public interface CityProvider {

    /**
     * 获取城市信息
     *
     * @param cityId 城市id
     */
    CityInfo getCity(long cityId);

    /**
     * 获取城市id
     */
    long getCityId();
}
