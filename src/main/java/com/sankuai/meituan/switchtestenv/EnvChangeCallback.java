/*
 * Receives environment-change notifications; EnvListFragment's implementation rebuilds its list
 * and ignores showTip.
 */
package com.sankuai.meituan.switchtestenv;

public interface EnvChangeCallback {

    void onEnvChanged(boolean showTip);
}
