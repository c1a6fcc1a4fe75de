/*
 * Two-constant enum with no fields; callers branch on which one they hold.
 */
package com.meituan.epassport.manage.customer;

/** Why the account-finding flow was started: to reset a forgotten password or to rebind a phone. */
public enum AccountFindType {
    FORGET_PASSWORD,
    REBIND
}
