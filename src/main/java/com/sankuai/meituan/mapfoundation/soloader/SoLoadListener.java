/*
 * Declares one callback that receives a local-or-not flag and a path string.
 */
package com.sankuai.meituan.mapfoundation.soloader;

public interface SoLoadListener {
    void onLoadResult(boolean isLocal, String path);
}
