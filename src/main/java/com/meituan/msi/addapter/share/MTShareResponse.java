/*
 * Single-field response; the field stays null when no password was made.
 */
package com.meituan.msi.addapter.share;

import com.meituan.msi.annotations.MsiSupport;

/** Answer of mtShare: the generated share password, when one was asked for. */
@MsiSupport
public class MTShareResponse {
    public String password;
}
