/*
 * Holds a business's display choices for the verification page. The fields are filled through
 * chained setters, each of which returns the same instance.
 */
package com.meituan.android.yoda;

import org.json.JSONObject;

/** How a business wants its verification page shown: title text, toast text, theme and extra options. */
public class YodaBusinessConfig {
    public String text;
    public String toastText;
    /**
     * -1 means no theme was chosen. YodaConfirm passes this same -1 when no business config is
     * registered.
     */
    public int theme = -1;
    public JSONObject extraConfig;

    public static YodaBusinessConfig create() {
        return new YodaBusinessConfig();
    }

    public YodaBusinessConfig setText(String text) {
        this.text = text;
        return this;
    }

    public YodaBusinessConfig setToastText(String toastText) {
        this.toastText = toastText;
        return this;
    }

    public YodaBusinessConfig setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public YodaBusinessConfig setExtraConfig(JSONObject extraConfig) {
        this.extraConfig = extraConfig;
        return this;
    }
}
