/*
 * Contract for keyed records: test, add or remove a key, or store a value.
 */
package com.dianping.base.push.pushservice.recorder;

public interface PushRecorder {
    boolean hasRecord(String key);

    void addRecord(String key);

    void removeRecord(String key);

    void putRecord(String key, String value);
}
