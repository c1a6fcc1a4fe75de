/*
 * Holds three optional parts of a network log entry, set through the Builder, and serialises them
 * anew on each toString call. The builder and the built object keep the given JSONObject and map
 * references as they are, so changes made to them after build appear in later output. The tags map
 * is turned into a JSONObject only when toString runs.
 */
package com.meituan.metrics.traffic.report;

import org.json.JSONObject;

import java.util.Map;

/** One network log entry for Logan: environment, tags and details, written out as one JSON object. */
public class NetLogContent {
    private final JSONObject env;
    private final Map<String, Object> tags;
    private final JSONObject details;

    private NetLogContent(Builder builder) {
        this.env = builder.env;
        this.tags = builder.tags;
        this.details = builder.details;
    }

    /** {"env":{...},"tags":{...},"details":{...}}; absent parts are left out. */
    @Override
    public String toString() {
        // A new object is built on every call, so the output reflects the parts' current contents.
        JSONObject json = new JSONObject();
        try {
            if (env != null) {
                json.put("env", env);
            }
            if (tags != null) {
                json.put("tags", new JSONObject(tags));
            }
            if (details != null) {
                json.put("details", details);
            }
        } catch (Exception ignored) {
            // a bad value drops only the part it is in
        }
        return json.toString();
    }

    /**
     * Each setter returns the builder for chaining; build can be called more than once, and every
     * result shares the same part references.
     */
    public static class Builder {
        private JSONObject env;
        private Map<String, Object> tags;
        private JSONObject details;

        public Builder env(JSONObject env) {
            this.env = env;
            return this;
        }

        public Builder tags(Map<String, Object> tags) {
            this.tags = tags;
            return this;
        }

        public Builder details(JSONObject details) {
            this.details = details;
            return this;
        }

        public NetLogContent build() {
            return new NetLogContent(this);
        }
    }
}
