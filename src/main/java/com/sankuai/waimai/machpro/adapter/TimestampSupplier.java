/*
 * Single-method source of a long timestamp, with the unit left to implementations.
 */
package com.sankuai.waimai.machpro.adapter;

public interface TimestampSupplier {
    long getTimestamp();
}
