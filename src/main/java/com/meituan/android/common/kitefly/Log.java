/*
 * An immutable monitoring record built through Builder, which gathers fields in any order. build()
 * stamps the creation time and a fresh random trace id. Each build() call yields a new record with
 * its own ts and traceId, so one builder can be reused for several records.
 */
package com.meituan.android.common.kitefly;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** One monitoring log record (tag, numeric value, details text, extra fields) sent through BabelLogger. */
public class Log {
    public final String tag;
    public final String details;
    public final double value;
    public final Map<String, Object> optional;
    public final boolean generalChannelStatus;
    public final boolean lv4LocalStatus;
    public final boolean newLogStatus;
    public final String reportChannel;
    /**
     * Milliseconds since the epoch at build(), not when the Builder was made.
     */
    public final long ts;
    public final InnerProperty innerProperty;

    private Log(Builder b) {
        this.tag = b.tag;
        this.details = b.details;
        this.value = b.value;
        this.optional = b.optional;
        this.generalChannelStatus = b.generalChannelStatus;
        this.lv4LocalStatus = b.lv4LocalStatus;
        this.newLogStatus = b.newLogStatus;
        this.reportChannel = b.reportChannel;
        this.ts = System.currentTimeMillis();
        // A new random UUID for each record, so two builds from one builder get different trace
        // ids.
        this.innerProperty = new InnerProperty(UUID.randomUUID().toString());
    }

    /** Properties kept by the logger itself. */
    public static class InnerProperty {
        public final String traceId;

        public InnerProperty(String traceId) {
            this.traceId = traceId;
        }
    }

    /**
     * Unset fields keep Java defaults: null tag and channel, value 0.0 and every status flag
     * false.
     */
    public static class Builder {
        private String tag;
        private String details;
        private double value;
        private Map<String, Object> optional;
        private boolean generalChannelStatus;
        private boolean lv4LocalStatus;
        private boolean newLogStatus;
        private String reportChannel;

        /**
         * details() can replace this later; the last call wins.
         */
        public Builder(String details) {
            this.details = details;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder details(String details) {
            this.details = details;
            return this;
        }

        public Builder value(double value) {
            this.value = value;
            return this;
        }

        public Builder optional(Map<String, ?> optional) {
            // Copies the entries into a new HashMap, so later changes to the caller's map do not
            // reach the record, and null leaves optional null. Records built from one builder
            // share this one copy.
            this.optional = optional == null ? null : new HashMap<String, Object>(optional);
            return this;
        }

        public Builder generalChannelStatus(boolean status) {
            this.generalChannelStatus = status;
            return this;
        }

        public Builder lv4LocalStatus(boolean status) {
            this.lv4LocalStatus = status;
            return this;
        }

        /** Marks the record for the new log pipeline. */
        public Builder newLogStatus(boolean status) {
            this.newLogStatus = status;
            return this;
        }

        public Builder reportChannel(String channel) {
            this.reportChannel = channel;
            return this;
        }

        /**
         * Can be called more than once; each call captures the builder's current fields.
         */
        public Log build() {
            return new Log(this);
        }
    }
}
