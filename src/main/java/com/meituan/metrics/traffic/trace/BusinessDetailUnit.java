/*
 * Extends the total-traffic unit with the business and channel a record belongs to and a
 * background-play flag, all printed with the inherited totals in toString.
 */
package com.meituan.metrics.traffic.trace;

public class BusinessDetailUnit extends TrafficTotalUnit {
    public String business;
    public String channel;
    public boolean enableBgPlay;

    public BusinessDetailUnit(long up, long down, boolean isMobile, boolean bgEnable,
                       String business, String channel, boolean bgStrategyEnable, boolean foreground) {
        super(up, down, isMobile, bgEnable, foreground);
        this.business = business;
        this.channel = channel;
        // enableBgPlay takes bgStrategyEnable; bgEnable goes to the parent instead.
        this.enableBgPlay = bgStrategyEnable;

    }

    @Override
    public String toString() {
        return "BusinessDetailUnit{" +
                "total=" + total +
                ", upTotal=" + upTotal +
                ", downTotal=" + downTotal +
                ", business=" + business +
                ", channel=" + channel +
                ", enableBgPlay=" + enableBgPlay +
                ", count=" + count +
                '}';
    }
}
