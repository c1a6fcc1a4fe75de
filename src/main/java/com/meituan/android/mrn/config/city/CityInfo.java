/*
 * Plain data: id starts at 0 and name at null until the app sets them.
 */
package com.meituan.android.mrn.config.city;

/**
 * One city as the host app describes it.
 */
public class CityInfo {
    public long id;
    public String name;
}
