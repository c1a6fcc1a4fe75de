/*
 * Response bean carrying the URL as it was rewritten.
 */
package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiSupport;

/** URL with the swimlane applied. */
@MsiSupport
public class GetSwimlaneResponse {
    public String url;
}
