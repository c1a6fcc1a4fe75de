/*
 * Two constants, ENABLED and DISABLED, with no fields or methods.
 */
package com.meituan.epassport.base.staterx;

/** Whether an input (or a group of inputs) is filled enough for its button to be enabled. */
public enum InputState {
    ENABLED,
    DISABLED
}
