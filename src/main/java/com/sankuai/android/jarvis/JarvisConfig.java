/*
 * Default tuning for Jarvis as overridable getters: two to thirty-two threads, a queue capacity of
 * 256 and a 30-second keep-alive. It also sets no idle timeout, no retries and a drain batch of
 * 16. Callers read it through JarvisCore.config(), and a null event sink turns reporting off.
 */
package com.sankuai.android.jarvis;

/** Sizes of Jarvis' shared pool and where its events go; subclasses override what they change. */
public abstract class JarvisConfig {

    public int getMinThreads() {
        return 2;
    }

    public int getMaxPoolSize() {
        return 32;
    }

    public int getQueueCapacity() {
        return 256;
    }

    public long getKeepAliveMillis() {
        return 30_000L;
    }

    public long getIdleTimeoutMillis() {
        return 0L;
    }

    public int getRetryCount() {
        return 0;
    }

    /** Tasks taken from the queue per drain. */
    public int drain() {
        return 16;
    }

    /** Receives pool errors and events; null to drop them. */
    public EventSink getEventSink() {
        return null;
    }
}
