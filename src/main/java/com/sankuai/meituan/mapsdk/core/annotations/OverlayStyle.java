package com.sankuai.meituan.mapsdk.core.annotations;

/**
 * The style given to an overlay layer.
 */
public class OverlayStyle {
}
