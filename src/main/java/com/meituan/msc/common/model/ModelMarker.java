package com.meituan.msc.common.model;

/**
 * 此类为数据类的占位标识类
 */
public interface ModelMarker {

}
