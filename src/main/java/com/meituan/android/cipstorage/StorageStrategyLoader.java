/*
 * A loader built through Builder. Its start method brings up the storage center, applies the debug
 * flag, prepares the LRU clean manager and subscribes to the Horn key, and only then enables the
 * strategy. Each Horn push is parsed as JSON and handed to CIPSConfigRegistry.applyConfig. A
 * disabled push, a null result or malformed JSON is dropped, and the previously applied config
 * stays.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import org.json.JSONObject;

/**
 * Task "storage.metrics": puts the storage clean-up strategy into service, with its config taken
 * from Horn key "cips_strategy" (or "cips_strategy_<tag>") and applied whenever it changes.
 */
public class StorageStrategyLoader {
    public static final String HORN_KEY = "cips_strategy";
    private final String hornTag;
    private final boolean debug;

    private StorageStrategyLoader(Builder b) {
        this.hornTag = b.hornTag;
        this.debug = b.debug;
    }

    public String getHornKey() {
        // Tag "x" gives "cips_strategy_x"; a null or empty tag gives the base key.
        return hornTag == null || hornTag.isEmpty() ? HORN_KEY : HORN_KEY + "_" + hornTag;
    }

    public void start(Context context) {
        if (context == null) {
            return;
        }
        CIPStorageCenter.initWithEnvironment(context, null);
        // CipsLogger and CipsLogger2 write only while this flag is set.
        CIPSRuntime.debug = debug;
        CIPSStrategy.initLruCleanManager();
        Horn.register(getHornKey(), new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (!enable || result == null) {
                    return;
                }
                try {
                    CIPSConfigRegistry.applyConfig(new JSONObject(result));
                } catch (Exception ignored) {
                }
            }
        });
        CIPSStrategy.enable();
    }

    /**
     * Defaults are no tag and debug off.
     */
    public static class Builder {
        private String hornTag;
        private boolean debug;

        public Builder hornTag(String tag) {
            this.hornTag = tag;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public StorageStrategyLoader build() {
            return new StorageStrategyLoader(this);
        }
    }
}
