package com.sankuai.waimai.monitor;

/**
 * Provides extra info.
 */
public interface ExtrasProvider {
    /**
     * The extra info comes back as one string.
     */
    String getExtras();
}
