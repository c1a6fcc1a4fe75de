/*
 * Subclasses implement request to return an MssSTSModel of credentials.
 */
package com.meituan.android.mss;

/** Supplies temporary credentials for a client. */
public abstract class MssOptions {
    public abstract MssSTSModel request();
}
