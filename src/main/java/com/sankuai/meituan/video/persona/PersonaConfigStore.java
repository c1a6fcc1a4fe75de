/*
 * Process-wide holder of the last decode config passed to updateConfig; getConfig returns null
 * until then.
 */
package com.sankuai.meituan.video.persona;

/** Holds the decode config fetched for this device. */
public class PersonaConfigStore {
    private static final PersonaConfigStore INSTANCE = new PersonaConfigStore();
    /**
     * Volatile, so a config set on one thread is seen by readers on other threads.
     */
    private volatile PersonaConfigHWDecodeModel config;

    public static PersonaConfigStore getInstance() {
        return INSTANCE;
    }

    public void updateConfig(PersonaConfigHWDecodeModel config) {
        this.config = config;
    }

    public PersonaConfigHWDecodeModel getConfig() {
        return config;
    }
}
