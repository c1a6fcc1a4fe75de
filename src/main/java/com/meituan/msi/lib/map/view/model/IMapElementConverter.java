/*
 * Declares the step that turns a map call's JSON into map elements.
 */
package com.meituan.msi.lib.map.view.model;

/** Turns the JSON of a map call into elements on the map. */
public interface IMapElementConverter {
    void convertJsonToMap();
}
