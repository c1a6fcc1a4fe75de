/*
 * Lists five SSO server environments as enum constants, with production first.
 */
package com.meituan.ssologin;

/** The SSO server environments, in the order ServerConfigHolder picks their configs. */
public enum ServerEnvironment {
    PROD,
    ST,
    QA,
    TEST,
    DEV
}
