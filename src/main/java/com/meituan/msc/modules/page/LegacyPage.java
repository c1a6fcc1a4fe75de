package com.meituan.msc.modules.page;

/** The older page object that some callers still reach through a page host. */
public class LegacyPage {
}
