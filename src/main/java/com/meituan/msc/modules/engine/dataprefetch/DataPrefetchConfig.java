/*
 * Plain holder for a mini-program's prefetch settings. Nothing initialises its fields, so each
 * stays null unless set, and readers must check.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;

import java.util.List;
import java.util.Map;

/** The data prefetch configuration of a mini-program (prefetch.json of its config package). */
public class DataPrefetchConfig {
    /** page path -> (request url -> request config) */
    public Map<String, Map<String, PrefetchURLConfig>> pageConfigs;
    public SharedConfigs sharedConfigs;
    /** names of extra value parsers, looked up as "msc_value_parser_<name>" */
    public List<String> valueParsers;

    /** Settings shared by all requests of the app. */
    public static class SharedConfigs {
        public LocationConfig location;
    }

    /** How the location values of a request url are got. */
    public static class LocationConfig {
        public String sceneToken;
        public String type;
        /**
         * Boxed, so an absent valid time stays null rather than reading as zero.
         */
        public Long cacheLocationValidTime;
    }
}
