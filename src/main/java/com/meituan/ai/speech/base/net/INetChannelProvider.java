/*
 * Contract for keeping one trace id: set stores it, get reads it back and clear drops it.
 */
package com.meituan.ai.speech.base.net;

/** Holds the trace id of the network channel the current recognition request goes over. */
public interface INetChannelProvider {
    void setNetChannel(String netChannelTraceID);

    String getNetChannel();

    void clearNetChannel();
}
