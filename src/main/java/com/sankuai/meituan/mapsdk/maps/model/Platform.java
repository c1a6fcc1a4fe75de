/*
 * Four host kinds with no attached values, so each one is known only by its name and ordinal.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** Which container hosts a map view (native screen, MRN page or mini-program bridge). */
public enum Platform {
    NATIVE,
    MRN,
    MSI,
    MSC
}
