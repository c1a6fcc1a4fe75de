/*
 * Single predicate over an untyped configuration item value, returning accept or reject.
 */
package com.meituan.android.mrn.utils.config;

/**
 * 自定义配置过滤器
 */
public interface ConfigFilter {

    boolean accept(Object configItemValue);
}
