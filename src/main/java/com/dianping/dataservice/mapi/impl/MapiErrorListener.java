/*
 * Receives an error trace as a string through one callback.
 */
package com.dianping.dataservice.mapi.impl;

public interface MapiErrorListener {
    void onError(String errorTrace);
}
