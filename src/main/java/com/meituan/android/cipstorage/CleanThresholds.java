/*
 * expireTime is fixed once, at class load, to thirty days before that moment. Because it is
 * volatile, a later reassignment is seen by every thread.
 */
package com.meituan.android.cipstorage;

/** Age limits of the clean-up: files last used before expireTime may be removed. */
public class CleanThresholds {
    public static final long EXPIRE_DAYS = 30;
    public static volatile long expireTime = System.currentTimeMillis() - EXPIRE_DAYS * 24L * 60 * 60 * 1000;
}
