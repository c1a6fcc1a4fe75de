/*
 * Runtime retention lets code read the command name by reflection while the app runs; only methods
 * can carry it.
 */
package com.meituan.android.elsa.clipper.mrn;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记ViewManager中可由JS调用的命令；value为命令名，为空时取方法名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EdfuMRNFunction {
    String value() default "";
}
