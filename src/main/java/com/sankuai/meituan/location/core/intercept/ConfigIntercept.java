/*
 * Keeps one static privacy-policy interceptor that applies only while InnerMTLocationManager
 * reports debug mode. Outside debug the setter ignores its argument and the getter returns null,
 * so callers must treat null as no interceptor.
 */
package com.sankuai.meituan.location.core.intercept;

import com.meituan.android.privacy.interfaces.config.LoadAction;
import com.sankuai.meituan.location.core.InnerMTLocationManager;

public class ConfigIntercept {
    public static PrivacyPolicyInterceptor privacyPolicyInterceptor;

    public static PrivacyPolicyInterceptor getPrivacyPolicyInterceptor() {
        if (InnerMTLocationManager.isDebug()) {
            return privacyPolicyInterceptor;
        } else {
            return null;
        }
    }

    public static void setPrivacyPolicyInterceptor(PrivacyPolicyInterceptor interceptor) {
        if (InnerMTLocationManager.isDebug()) {
            privacyPolicyInterceptor = interceptor;
        }
    }

    public interface PrivacyPolicyInterceptor {
        LoadAction intercept(LoadAction action, String caller);
    }
}
