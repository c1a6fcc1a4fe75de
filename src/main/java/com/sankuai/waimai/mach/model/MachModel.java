/*
 * Empty marker type, used as the model argument of NodeRenderer.measure.
 */
package com.sankuai.waimai.mach.model;

public interface MachModel {
}
