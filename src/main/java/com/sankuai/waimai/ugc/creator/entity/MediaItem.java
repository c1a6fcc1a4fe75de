package com.sankuai.waimai.ugc.creator.entity;

/** A picked photo or video handed back to the caller of the creator pages. */
public class MediaItem {
}
