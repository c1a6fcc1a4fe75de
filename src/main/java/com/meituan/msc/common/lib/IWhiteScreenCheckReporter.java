/*
 * Callback pair for reporting that a white screen was detected and, later, that it recovered.
 */
package com.meituan.msc.common.lib;

public interface IWhiteScreenCheckReporter {
    void reportWhiteScreen(WhiteScreenCheckResult whiteCheckResult);

    void reportWhiteScreenRecovered(WhiteScreenCheckResult whiteCheckResult);
}
