/*
 * Request bean of a toast. duration is 1500 ms when the bean is constructed and not set; the other
 * fields start empty or false.
 */
package com.meituan.msi.api.toast;

import com.meituan.msi.annotations.MsiSupport;

/**
 * A toast: text, icon ("success", "error", "loading", "none"), duration in ms, whether a mask blocks touches,
 * and whether it is placed against the screen rather than the page.
 */
@MsiSupport
public class ToastApiParam {
    public String title;
    public String icon;
    public int duration = 1500;
    public boolean mask;
    public boolean relativeToScreen;
}
