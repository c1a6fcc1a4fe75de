/*
 * Empty marker interface that gives implementers no members to provide.
 */
package com.meituan.metrics;

public interface CIPCacheProtocol {
}
