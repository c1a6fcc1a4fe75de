package com.sankuai.meituan.mapsdk.core.interfaces;

/**
 * 扩展的地图事件监听器
 */
public interface ExtendedMapListener extends MapCallbackBase  {
}
