/*
 * Marker annotation type with no elements; applying it carries only its presence.
 */
package com.meituan.epassport.manage.utils.imageloader;

public @interface Priority$PriorityType {
}
