/*
 * Contract for turning the splash flow on and naming its Activity.
 */
package com.rentenia.android.splash.core.config;

public interface SplashConfig {

    boolean isEnabled();

    /**
     * 获取 SplashActivity 的全类名
     */
    String getSplashActivityName();

}
