/*
 * Lets a frame animation read and swap the image of an overlay drawn from a BitmapDescriptor.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

/** An overlay drawn with an image that frame animations can swap. */
public interface IPictorial {
    BitmapDescriptor getIcon();

    void setIcon(BitmapDescriptor icon);
}
