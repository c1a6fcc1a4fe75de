/*
 * Declares one private native method that returns speed-test information as an untyped Object
 * array.
 */
package com.meituan.cronet.nativec;

public class CronetNativeQuality {

    private native Object[] nativeGetSpeedTestInfo();
}
