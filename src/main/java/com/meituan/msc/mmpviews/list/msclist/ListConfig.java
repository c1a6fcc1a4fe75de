package com.meituan.msc.mmpviews.list.msclist;

/** The configuration of a native list, as held by TemplateInfo. */
public class ListConfig {
}
