/*
 * Defines single-bit flags for network conditions and helpers to combine them, test them and turn
 * them into a readable label for logs.
 */
package com.sankuai.meituan.kernel.net.controller;

public class NetFeatures {

    // 默认的状态
    static final int NONE = 0;
    // 判断是是否是首次启动后
    static final int FIRST_LAUNCH = 1;
    // 明确是关键场景
    static final int KEY_CONSERVATION = 1 << 1;
    // 高拥堵场景
    static final int HIGH_CONGESTION = 1 << 2;
    // 弱网络环境
    static final int WEAK_NET = 1 << 3;
    // 网络状态未知
    static final int NET_STATUS_UNKNOWN = 1 << 4;
    // page变换消息
    static final int TUNNEL_PAGE_CHANGE = 1 << 5;


    /**
     * Bitwise OR, so combining is idempotent. Example: combine(FIRST_LAUNCH, WEAK_NET) is 1 | 8 =
     * 9, and combining 9 with WEAK_NET again stays 9.
     */
    public static int combine(int feature, int newFeature) {
        return feature | newFeature;
    }

    /**
     * True only when every bit of subFeature is set. Checking NONE (0) is therefore always true.
     */
    public static boolean hasFeature(int feature, int subFeature) {
        return (feature & subFeature) == subFeature;
    }

    public static String describeFeatures(int feature) {
        StringBuilder builder = new StringBuilder();
        if (hasFeature(feature, FIRST_LAUNCH)) {
            builder.append("FirstLaunch").append(" | ");
        }
        if (hasFeature(feature, KEY_CONSERVATION)) {
            builder.append("KeyConservation").append(" | ");
        }
        if (hasFeature(feature, HIGH_CONGESTION)) {
            builder.append("HighCongestion").append(" | ");
        }
        if (hasFeature(feature, WEAK_NET)) {
            builder.append("WeakNet").append(" | ");
        }
        if (hasFeature(feature, NET_STATUS_UNKNOWN)) {
            builder.append("UnknownNet").append(" | ");
        }

        // Each label ends in " | ", so cutting 3 characters removes the last separator: 9 becomes
        // "FirstLaunch | WeakNet". TUNNEL_PAGE_CHANGE has no label, so a mask of only 32 prints
        // "Normal".
        int length = builder.length();
        if (length == 0) {
            builder.append("Normal");
        } else {
            builder.setLength(length - 3);
        }
        return builder.toString();


    }

}
