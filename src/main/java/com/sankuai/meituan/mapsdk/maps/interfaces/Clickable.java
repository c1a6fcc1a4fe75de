/*
 * Declares a single setter that toggles whether the implementer can be clicked.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface Clickable {
    void setClickable(boolean clickable);
}
