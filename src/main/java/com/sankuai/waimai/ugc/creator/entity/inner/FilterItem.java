package com.sankuai.waimai.ugc.creator.entity.inner;

/** One video filter offered by the filter selector. */
public class FilterItem {
}
