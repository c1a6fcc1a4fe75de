/*
 * Request bean with the one style string for the status bar.
 */
package com.meituan.msi.api.systemui.statusbar;

import com.meituan.msi.annotations.MsiSupport;

/** Status bar text style: "light" or "dark". */
@MsiSupport
public class StatusBarStyleParam {
    public String style;
}
