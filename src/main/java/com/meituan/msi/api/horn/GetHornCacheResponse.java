/*
 * Holds cached config content as a loosely typed Object value.
 */
package com.meituan.msi.api.horn;

import com.meituan.msi.annotations.MsiSupport;

/** Cached horn config content (JSON when parsable, else the text). */
@MsiSupport
public class GetHornCacheResponse {
    public Object content;
}
