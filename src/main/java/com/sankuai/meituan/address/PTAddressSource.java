package com.sankuai.meituan.address;

/**
 * Where an address came from.
 */
public enum PTAddressSource {
    /** Chosen by the user. */
    SOURCE_TYPE_USER_CHOOSE
}
