/*
 * React Native package that also exposes a custom module name through getName.
 */
package com.meituan.android.mrn.config;

public interface CustomPackage extends com.facebook.react.ReactPackage {
    /**
     * 自定义模块名称
     */
    String getName();
}
