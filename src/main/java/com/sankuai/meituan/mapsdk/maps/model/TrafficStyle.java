/*
 * Holds one color per congestion level, each starting at a fixed default; each setter replaces one
 * color and returns this so calls chain, and the getters read the colors back.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** Colors of the traffic layer by congestion level (ARGB). */
public class TrafficStyle {
    /**
     * These defaults stay in effect until the matching setter runs, and the setters store any int
     * without checking it.
     */
    private int smoothColor = 0xFF00BA1F;
    private int slowColor = 0xFFFFBA00;
    private int congestedColor = 0xFFF31D20;
    private int seriousCongestedColor = 0xFFA8090A;

    public TrafficStyle smoothColor(int color) {
        this.smoothColor = color;
        return this;
    }

    public TrafficStyle slowColor(int color) {
        this.slowColor = color;
        return this;
    }

    public TrafficStyle congestedColor(int color) {
        this.congestedColor = color;
        return this;
    }

    public TrafficStyle seriousCongestedColor(int color) {
        this.seriousCongestedColor = color;
        return this;
    }

    public int getSmoothColor() {
        return smoothColor;
    }

    public int getSlowColor() {
        return slowColor;
    }

    public int getCongestedColor() {
        return congestedColor;
    }

    public int getSeriousCongestedColor() {
        return seriousCongestedColor;
    }
}
