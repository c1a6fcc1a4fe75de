/*
 * Marks a type with the API names it implements; with SOURCE retention it is discarded at
 * compilation, so only source-level tooling can read it.
 */
package com.meituan.msc.common.annotation;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标志某个类为一个api的实现，其中api列表即为该处为支持的api名字
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@Keep
public @interface Api {
    String[] value();
}
