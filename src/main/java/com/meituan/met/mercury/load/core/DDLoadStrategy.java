/*
 * Chooses how DDLoader.load combines the local store and the resource server.
 */
package com.meituan.met.mercury.load.core;

/** Where a load looks first: the local store, the resource server, or only the server. */
public enum DDLoadStrategy {
    LOCAL_FIRST,
    NET_FIRST,
    NET_ONLY
}
