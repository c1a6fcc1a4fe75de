/*
 * Reasons passed when a picture-in-picture window closes; the only one defined is closing by a
 * business operation.
 */
package com.meituan.msi.pip;

/** Why a picture-in-picture window closes. */
public enum PipExitReason {
    EXIT_CLOSE_BY_BIZ_OPERATION
}
