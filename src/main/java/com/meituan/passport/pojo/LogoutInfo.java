/*
 * Immutable records of why a logout happened. LogoutInfo bundles the requesting component, the
 * scene and extra fields. NativeUrlData holds a url and a code and prints them as JSON-like text.
 */
package com.meituan.passport.pojo;

import java.util.Map;

/** Why a logout happened: the component that asked for it, the page and code it came with, and extra fields. */
public class LogoutInfo {
    private final String componentName;
    private final NativeUrlData logoutScene;
    private final Map<String, String> logoutExtraInfo;

    public LogoutInfo(String componentName, NativeUrlData logoutScene, Map<String, String> logoutExtraInfo) {
        this.componentName = componentName;
        this.logoutScene = logoutScene;
        this.logoutExtraInfo = logoutExtraInfo;
    }

    public String getComponentName() {
        return componentName;
    }

    public NativeUrlData getLogoutScene() {
        return logoutScene;
    }

    public Map<String, String> getLogoutExtraInfo() {
        // Returns the map exactly as it was given, so changes the caller makes show through here.
        return logoutExtraInfo;
    }

    /** The page and protocol code that led to the logout. */
    public static class NativeUrlData {
        public final String url;
        public final int code;

        public NativeUrlData(String url, int code) {
            this.url = url;
            this.code = code;
        }

        @Override
        public String toString() {
            // Built by joining strings: url "a" with code 3 gives {"url":"a","code":3}, and a null
            // url prints as null inside the quotes.
            return "{\"url\":\"" + url + "\",\"code\":" + code + "}";
        }
    }
}
