/*
 * Request bean carrying the URL to be rewritten for the swimlane.
 */
package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiSupport;

/** URL to route to the test swimlane. */
@MsiSupport
public class GetSwimlaneRequest {
    public String url;
}
