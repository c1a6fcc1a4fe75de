/*
 * Source-retained annotation whose string constants name the error reasons an address monitor
 * reports: a null address, invalid address info, an invalid city id or invalid area info.
 */
package com.sankuai.meituan.address;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错误信息
 */
@Retention(RetentionPolicy.SOURCE)
public @interface IPfAddressMonitorProvider$ErrorReason {

    /**
     * 错误信息码
     */
    String ERROR_ADDRESS_NULL = "address_null";
    String INVALID_ADDRESS_INFO = "invalid_address_info";
    String INVALID_CITY_ID = "invalid_city_id";
    String INVALID_AREA_INFO = "invalid_area_info";
}
