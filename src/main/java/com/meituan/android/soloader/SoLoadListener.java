/*
 * Single success callback taking one extra string argument.
 */
package com.meituan.android.soloader;

/**
 * 加载so文件成功会通知
 */
public interface SoLoadListener {

    void onLibLoaded(String extra);

}
