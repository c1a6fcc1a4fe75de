/*
 * Request body; logTags is an array and stays null when omitted.
 */
package com.meituan.msi.api.Logan;

import com.meituan.msi.annotations.MsiSupport;

/** A Logan log line: text, type and tags. */
@MsiSupport
public class WriteParam {
    public String logString;
    public int logType;
    public String[] logTags;
}
