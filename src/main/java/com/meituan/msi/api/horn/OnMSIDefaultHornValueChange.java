/*
 * Event payload with a config type, its new content text and an enabled flag.
 */
package com.meituan.msi.api.horn;

import com.meituan.msi.annotations.MsiSupport;

/** Event: a horn config the page subscribed to changed. */
@MsiSupport
public class OnMSIDefaultHornValueChange {
    public String type;
    public String content;
    public boolean enable;
}
