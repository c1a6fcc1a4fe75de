/*
 * Immutable once built: the Builder collects the topics, app key and environment, and getTopic
 * picks the test or production topic by environment.
 */
package com.dianping.realtimelog.client;

/** Settings of a realtime logger: the topic per environment, the app key, and the environment. */
public class LogConfig {
    /** Server environment. */
    public enum Environment2 {
        TEST,
        PRODUCTION
    }

    private final String productionTopic;
    private final String testTopic;
    private final String appKey;
    private final Environment2 environment;

    /**
     * Package-private, so callers outside this package go through Builder.build; builder changes
     * made after build do not reach this object.
     */
    LogConfig(Builder b) {
        this.productionTopic = b.productionTopic;
        this.testTopic = b.testTopic;
        this.appKey = b.appKey;
        this.environment = b.environment;
    }

    /** The topic of the current environment. */
    public String getTopic() {
        // Every environment other than TEST gives the production topic; a topic that was never set
        // is null.
        return environment == Environment2.TEST ? testTopic : productionTopic;
    }

    public String getAppKey() {
        return appKey;
    }

    public Environment2 getEnvironment() {
        return environment;
    }

    /** Builds a LogConfig. */
    public static class Builder {
        String productionTopic;
        String testTopic;
        String appKey;
        /**
         * Defaults to PRODUCTION, so a builder without setEnvironment reads the production topic.
         */
        Environment2 environment = Environment2.PRODUCTION;

        public Builder setProductionTopic(String topic) {
            this.productionTopic = topic;
            return this;
        }

        public Builder setTestTopic(String topic) {
            this.testTopic = topic;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setEnvironment(Environment2 environment) {
            // Null is mapped to PRODUCTION, which keeps environment non-null for getTopic and
            // getEnvironment.
            this.environment = environment == null ? Environment2.PRODUCTION : environment;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
