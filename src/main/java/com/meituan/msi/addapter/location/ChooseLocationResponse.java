/*
 * Coordinates are primitive doubles, so an unset response reports 0.0, not null.
 */
package com.meituan.msi.addapter.location;

import com.meituan.msi.annotations.MsiSupport;

/** The place the user picked. */
@MsiSupport
public class ChooseLocationResponse {
    public String name;
    public String address;
    public double latitude;
    public double longitude;
}
