/*
 * Abstract table that a player provider fills in: engine and player class names keyed by type id,
 * and the type chosen for a business id, with a fallback. init copies two type ids from
 * MTLivePlayerType into fields, which stay 0 until it is called.
 */
package com.sankuai.meituan.mtlive.core;

import java.util.Map;

/** Base of a player provider table: engine/player class names per player type, and the type for a business id. */
public abstract class PlayerProviderConfig {
    public int txPlayerType;
    public int onePlayerType;

    public void init() {
        this.txPlayerType = MTLivePlayerType.txPlayerType;
        this.onePlayerType = MTLivePlayerType.onePlayerType;
    }

    public abstract Map<Integer, String> getEngineClasses();

    public abstract Map<Integer, String> getPlayerClasses();

    public abstract int getPlayerType(String businessId, int defaultPlayerType);
}
