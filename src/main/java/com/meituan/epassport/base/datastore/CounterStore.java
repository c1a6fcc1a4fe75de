/*
 * Persisted integer counters for attempts, locks, level and version, which AccountManager exposes
 * unchanged through static getters and setters.
 */
package com.meituan.epassport.base.datastore;

public interface CounterStore extends PersistentStore {
    int getAttemptCount();

    void setLockCount(int lockCount);

    int getLockCount();

    void setAttemptCount(int attemptCount);

    int getVersion();

    void setVersion(int version);

    void setLevel(int level);

    int getLevel();
}
