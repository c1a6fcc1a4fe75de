/*
 * Turns a configured client into a transport-specific fail-over object;
 * PhoenixClient.Builder.build hands its copied client to create.
 */
package com.meituan.phoenix.base_interface;

import com.meituan.phoenix.core.PhoenixClient;

/** Makes the transport-specific fail-over object (an interceptor) for a configured client. */
public interface PhoenixFactory<T> {
    T create(PhoenixClient client);
}
