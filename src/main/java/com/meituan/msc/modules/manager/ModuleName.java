/*
 * Kept at runtime so BaseModule.getName can read it. Without it, a module is named by its simple
 * class name.
 */
package com.meituan.msc.modules.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Name under which a runtime module is known (to the service JS, in logs). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleName {
    String name();
}
