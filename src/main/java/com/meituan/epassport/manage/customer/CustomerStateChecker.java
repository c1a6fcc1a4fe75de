/*
 * One boolean query, hasPendingChanges, whose meaning each implementer defines.
 */
package com.meituan.epassport.manage.customer;

public interface CustomerStateChecker {
    boolean hasPendingChanges();

}
