/*
 * Callback with one no-argument completion hook; it carries neither a result nor an error.
 */
package com.meituan.msi.lib.map.api.interfaces;

public interface MapCallback {
    void onComplete();
}
