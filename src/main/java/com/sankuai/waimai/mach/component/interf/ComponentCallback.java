/*
 * Declares an empty interface that has no methods to implement.
 */
package com.sankuai.waimai.mach.component.interf;

public interface ComponentCallback {
}
