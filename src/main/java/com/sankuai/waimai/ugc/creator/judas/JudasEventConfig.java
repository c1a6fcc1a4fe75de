/*
 * A plain holder of public string fields with no defaults; each stays null until the host assigns
 * it, and nothing here checks or fills them.
 */
package com.sankuai.waimai.ugc.creator.judas;

/** Page and event ids the creator pages report under; the host sets them before opening the pages. */
public class JudasEventConfig {
    public String commonPageCid;
    public String defaultPageCid;
    public String fragmentPauseCid;
    public String fragmentResumeCid;
    public String eventOneBid;
    public String eventTwoBid;
    public String eventThreeBid;
    public String eventFourBid;
    public String eventFiveBid;
    public String eventSixBid;
    public String eventSixCid;
    public String videoFiltersBid;
    public String videoFiltersCid;
    public String photoTabBid;
    public String videoTabBid;
}
