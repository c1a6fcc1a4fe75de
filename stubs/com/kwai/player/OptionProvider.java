// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): keyed player options; each lookup returns the caller's default when the key is not set.
package com.kwai.player;

public interface OptionProvider {
    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    String getStringValue(String key, String defaultValue);
}
