/*
 * Resolves user-facing text by key. When the SDK config enables multilingual support, the lookup
 * goes to EPassportI18nManager; otherwise the given default text is returned unchanged. The flag
 * is read on every call, so a change takes effect at once.
 */
package com.meituan.epassport.base.utils;

import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.i18n.EPassportI18nManager;

import java.util.Map;

public class I18nUtils {

    public static String translate(String key, String defaultText) {
        if (SdkConfigHolder.INSTANCE.getConfig().getMultilingualEnabled()) {
            return EPassportI18nManager.getInstance().translate(key, defaultText);
        }
        return defaultText;
    }

    /**
     * params reach the manager only when multilingual support is on; with it off they are ignored
     * and defaultText is returned as written.
     */
    public static String translateWithParams(String key, Map<String, Object> params, String defaultText) {
        if (SdkConfigHolder.INSTANCE.getConfig().getMultilingualEnabled()) {
            return EPassportI18nManager.getInstance().translateWithParams(key, params, defaultText);
        }
        return defaultText;
    }
}
