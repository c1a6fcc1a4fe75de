package com.sankuai.meituan.mapsdk.maps.model;

/** The settings a honeycomb overlay is updated with. */
public class HoneyCombOverlayOptions {
}
