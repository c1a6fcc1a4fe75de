package com.meituan.android.common.kitefly;

/** Constants of offline (batched) log packages. */
public class OfflinePackage {
    /** Sample rates are given per this many. */
    public static final int SAMPLE_RATE_BASE = 10000;
}
