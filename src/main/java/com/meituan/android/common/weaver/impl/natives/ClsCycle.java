/*
 * Plain mutable holder; every field stays at zero until its user sets it.
 */
package com.meituan.android.common.weaver.impl.natives;

/**
 * 一个cls统计周期：(begin, end]时间段内累计的布局偏移分值
 */
public class ClsCycle {
    public long begin;
    public long end;
    public double cls;
}
