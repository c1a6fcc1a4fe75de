/*
 * Callback that receives a strategy name and the files it deleted. CacheDirTask calls it with
 * "cacheDirClean" after a clean that freed bytes.
 */
package com.meituan.android.cipstorage;

import java.util.List;

/** A framework's own report of what a clean strategy removed. */
public interface CleanStrategyReporter {
    void reportStrategy(String strategy, List<CIPSStrategy.CleanedFile> cleanedFiles);
}
