package com.meituan.android.talmetia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an initializer method; class retention, so reflection cannot see it.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface Init {

    /**
     * <p>if the initializer relies on the output of other Initializers.</p>
     * <p>
     * default: need no order, and no dependencies
     */
    String[] dependsInitIds() default {};

    /**
     * an unique id for the initializer.
     */
    String id();

    /**
     * run initializer on the UI thread, default is false
     */
    boolean runOnUI() default false;

    /**
     * on which stage, the initializer is called. the default stage is "appCreate"
     */
    String runStage() default "appCreate";

    /**
     * specify the priority between initializers.
     */
    int priority() default 1000;

    /**
     * whether the initializer must finish on the stage. default is true.
     */
    boolean mustFinishOnStage() default true;

    /**
     * the process stage indexes array.
     */
    String[] processStageIndex() default {};

    /**
     * <P>some contents are only run in specified processes.</P>
     * <p>
     * default: empty.
     */
    String[] onlyRunOnProcess() default {};

    /**
     * indicate the thread priority to running the initializer.
     * <p>
     * default is the default thread priority.
     */
    int threadPriority() default 5;

    /**
     * indicate whether support run in multiple process
     */
    boolean supportMultipleProcess() default false;
}
