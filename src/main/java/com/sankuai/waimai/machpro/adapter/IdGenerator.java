package com.sankuai.waimai.machpro.adapter;

/**
 * ID generator interface.
 */
public interface IdGenerator {
    /**
     * Get new ID.
     * @return Value of ID
     */
    long nextId();
}
