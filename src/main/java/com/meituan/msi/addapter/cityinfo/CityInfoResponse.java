/*
 * Response bean of the current-city call. Every numeric and flag field is boxed, so a value the
 * provider leaves out stays null rather than reading as 0 or false.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiSupport;

/** The current (located) city. */
@MsiSupport
public class CityInfoResponse {
    public Long id;
    public String name;
    public String pinyin;
    public Double latitude;
    public Double longitude;
    public Boolean isOversea;
    public Boolean isDomestic;
    public Integer rawOffset;
    public Integer destinationOffset;
    public Integer standardOffset;
    public String districtId;
    public String districtName;
    /** Source of the city data, e.g. "mt". */
    public String type;
}
