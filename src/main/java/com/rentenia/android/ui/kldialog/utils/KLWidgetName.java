/*
 * Runtime-retained annotation on a bean class; its name picks the top-level section of the style
 * JSON that StylesAppParser reads for that class.
 */
package com.rentenia.android.ui.kldialog.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 将实体类映射到dp中的组件名称
 *
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface KLWidgetName {
    // getBean and KLButton call getAnnotation(...).name() without a null check, so any bean class
    // passed to them must carry this annotation.
    String name();
}
