/*
 * Supplies a SettingHandler through one getter; the implementing class decides which handler it
 * returns.
 */
package com.meituan.msi.api.setting;

public interface SettingProvider {
    SettingHandler getSettingHandler();
}
