/*
 * Runtime annotation whose elements describe one API: its key (scope and name), request and
 * response classes, event mode, thread, environments, version and need for the foreground.
 */
package com.meituan.msi.annotations;

import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.EventType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method of an IMsiApi class as a bridge API reachable by scope + name; read at runtime by LoadAction. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MsiApiMethod {
    String name();

    /**
     * Methods that set no scope share the scope "default".
     */
    String scope() default "default";

    /**
     * EmptyParam and EmptyResponse are used when the method declares no request or response class.
     */
    Class<?> request() default EmptyParam.class;

    Class<?> response() default EmptyResponse.class;

    /** An event registration ("onXxx") answered through the event dispatcher rather than a single callback. */
    boolean isCallback() default false;

    EventType eventType() default EventType.COMMON_EVENT;

    /** A default implementation that an app-supplied class registered for the same name replaces. */
    boolean isExtendable() default false;

    /**
     * ApiAccessChecker tests ApiInfo flags of the same names. With neither flag set the method
     * counts as a background API; with onSerializedThread set it counts as queued.
     */
    boolean onUiThread() default false;

    boolean onSerializedThread() default false;

    /** Container environments the method is limited to; empty means every environment. */
    String[] env() default {};

    String version() default "";

    /** The API needs the app in the foreground. */
    boolean isForeground() default false;
}
