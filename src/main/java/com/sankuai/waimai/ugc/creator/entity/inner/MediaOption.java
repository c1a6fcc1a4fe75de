/*
 * Holds a source type code and a source URL, with no logic of its own.
 */
package com.sankuai.waimai.ugc.creator.entity.inner;

public class MediaOption {
    public int sourceType;
    public String sourceUrl;
}
