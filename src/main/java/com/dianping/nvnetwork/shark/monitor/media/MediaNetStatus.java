/*
 * Media quality levels, declared from unknown and offline through good down to very bad.
 */
package com.dianping.nvnetwork.shark.monitor.media;

/** Network quality as media playback sees it. */
public enum MediaNetStatus {
    UnKnown,
    OFFLINE,
    GOOD,
    MODERATE,
    POOR,
    BAD,
    VeryBAD
}
