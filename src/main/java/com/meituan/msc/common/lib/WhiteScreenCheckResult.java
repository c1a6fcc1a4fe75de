/*
 * Plain mutable holder; the checker sets its public fields directly.
 */
package com.meituan.msc.common.lib;

/** Outcome of a white-screen check of a page. */
public class WhiteScreenCheckResult {
    public String appId;
    public String pagePath;
    public boolean isWhiteScreen;
}
