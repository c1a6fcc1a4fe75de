/*
 * Enum whose ordinals follow the declaration, SetImage first.
 */
package com.meituan.elsa.statistics;

/** Render stages whose average cost is measured. */
public enum CostType {
    SetImage, Detect, Render
}
