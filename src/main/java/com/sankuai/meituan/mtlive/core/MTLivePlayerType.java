/*
 * Integer ids of the player engines: tx is 1, one is 2 and ks is 3. defaultPlayerType has the same
 * value as onePlayerType, 2.
 */
package com.sankuai.meituan.mtlive.core;

/** Player engine type ids: 1 Tencent (tx), 2 OnePlayer (ijk), 3 StreamLake (ks); the default is OnePlayer. */
public class MTLivePlayerType {
    public static final int txPlayerType = 1;
    public static final int onePlayerType = 2;
    public static final int ksPlayerType = 3;
    public static final int defaultPlayerType = onePlayerType;
}
