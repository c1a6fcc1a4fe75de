/*
 * Plain holder for an area's id, its name and the id of its city.
 */
package com.sankuai.meituan.model;

/**
 * The area (part of a city) last chosen, as CityController reads it from storage.
 */
public class AreaInfo {
    public long id;
    public String name;
    public long cityId;
}
