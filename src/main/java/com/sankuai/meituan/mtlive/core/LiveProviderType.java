/*
 * Maps provider names to player type ids by copying MTLivePlayerType constants: MT takes
 * ksPlayerType, KS takes txPlayerType, and TX takes onePlayerType.
 */
package com.sankuai.meituan.mtlive.core;

/** Player type chosen for each A/B provider name (mt -> StreamLake, ks -> Tencent, tx -> OnePlayer, as in PlayerConfig2). */
public class LiveProviderType {
    public static final int MT = MTLivePlayerType.ksPlayerType;
    public static final int KS = MTLivePlayerType.txPlayerType;
    public static final int TX = MTLivePlayerType.onePlayerType;
}
