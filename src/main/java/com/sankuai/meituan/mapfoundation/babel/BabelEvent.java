/*
 * Holds one babel event's fields, fixed once a Builder has filled them and build() has run.
 */
package com.sankuai.meituan.mapfoundation.babel;

import java.util.Map;

/** One babel event: category, name, action, token, realtime flag and extra fields. */
public final class BabelEvent {
    public final String category;
    public final String name;
    public final String action;
    public final String token;
    public final boolean realtime;
    /**
     * The builder's map is kept as is, not copied, so later changes by the caller show up here;
     * null when setExtras was never called.
     */
    public final Map<String, Object> extras;

    BabelEvent(Builder b) {
        category = b.category;
        name = b.name;
        action = b.action;
        token = b.token;
        realtime = b.realtime;
        extras = b.extras;
    }

    public static final class Builder {
        String category;
        String name;
        String action;
        String token;
        /**
         * Builder fields left unset stay null, and realtime false, in the built event.
         */
        boolean realtime;
        Map<String, Object> extras;

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setRealtime(boolean realtime) {
            this.realtime = realtime;
            return this;
        }

        /**
         * Takes a raw Map so any map type compiles here; its keys are assumed to be strings
         * without a check.
         */
        @SuppressWarnings("unchecked")
        public Builder setExtras(Map extras) {
            this.extras = extras;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public BabelEvent build() {
            return new BabelEvent(this);
        }
    }
}
