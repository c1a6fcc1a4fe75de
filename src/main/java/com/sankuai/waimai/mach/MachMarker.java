package com.sankuai.waimai.mach;

/**
 * Marker interface.
 *
 */

public interface MachMarker {
}
