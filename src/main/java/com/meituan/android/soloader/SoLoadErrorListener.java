/*
 * Error callback taking an extra string and an integer error code.
 */
package com.meituan.android.soloader;

public interface SoLoadErrorListener {

    void onLoadError(String extra, int errorCode);

}
