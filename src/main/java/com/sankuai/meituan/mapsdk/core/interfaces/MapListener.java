/*
 * Declares nothing itself and only narrows MapCallbackBase to a distinct type.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

public interface MapListener extends MapCallbackBase {
}
