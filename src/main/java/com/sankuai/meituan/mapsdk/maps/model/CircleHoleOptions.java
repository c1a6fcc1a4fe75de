/*
 * Describes a circular hole by its center and radius. The setters return this so they can be
 * chained. Until set, center is null and radius is 0.0.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.support.annotation.NonNull;

public class CircleHoleOptions extends OverlayOptions {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6339826745846591750L);
    }

    public LatLng center;

    public double radius;

    /**
     * 设置镂空洞的中心点
     *
     * @param center 镂空洞的中心点
     */
    public CircleHoleOptions center(@NonNull LatLng center) {
        // @NonNull is only a lint hint, so a null passed here is still stored.
        this.center = center;
        return this;
    }

    /**
     * 获取镂空洞的中心点
     *
     * @return 镂空洞的中心点
     */
    public LatLng getCenter() {
        return center;
    }

    /**
     * 获取镂空洞半径
     *
     * @return 镂空洞半径
     */
    public double getRadius() {
        return radius;
    }

    /**
     * 设置镂空洞半径
     *
     * @param radius 镂空洞半径
     */
    public CircleHoleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

}
