/*
 * Empty interface with no methods, implemented here by MachPlaceholder.
 */
package com.sankuai.waimai.mach;

public interface MachTag{

}
