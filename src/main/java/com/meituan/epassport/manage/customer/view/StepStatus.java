/*
 * Three-constant enum with no fields or behaviour of its own.
 */
package com.meituan.epassport.manage.customer.view;

/** Where a step of the account-finding progress bar stands. */
public enum StepStatus {
    UNSELECTED,
    SELECTED,
    COMPLETED
}
