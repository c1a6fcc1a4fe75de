package com.meituan.msc.mmpviews.list.msclist;

/** One item template of a native list, as held by TemplateInfo. */
public class Template {
}
