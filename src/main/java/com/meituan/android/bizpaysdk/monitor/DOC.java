package com.meituan.android.bizpaysdk.monitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description:支付埋点库使用文档注解,自定义注解的作用在于排版规范和使用指导
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface DOC{
    /**
     * 文档描述
     */
    String desc() default "";

    /**
     * 是否不推荐使用
     */
    String deprecated() default "";

    /**
     * 是否多久之前的
     */
    String since() default "";

    /**
     * 是否是对内
     */
    boolean local() default false;
}
