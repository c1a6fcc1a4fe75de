/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.sankuai.waimai.mach;

public interface MachObserver {
}
