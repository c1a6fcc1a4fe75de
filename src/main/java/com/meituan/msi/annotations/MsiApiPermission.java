/*
 * Runtime annotation allowed on a method or on a whole class; the empty default array names no
 * permissions.
 */
package com.meituan.msi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Permissions (MSI names such as "Camera", "Locate.once") an API needs before it runs. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface MsiApiPermission {
    String[] apiPermissions() default {};
}
