/*
 * Mutable fields; a null path or recreate set to true makes LegacyPage ask its host to refresh.
 */
package com.meituan.msc.modules.page.reload;

/** How a page reload is done: which path, and whether the page is recreated. */
public class ReloadOptions {
    public String path;
    public boolean recreate;
}
