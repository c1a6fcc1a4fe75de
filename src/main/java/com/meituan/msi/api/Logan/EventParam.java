/*
 * Request body; logDetails maps string keys to string values, and absent fields stay null.
 */
package com.meituan.msi.api.Logan;

import com.meituan.msi.annotations.MsiSupport;
import java.util.Map;

/** A Logan event: tag, description and details. */
@MsiSupport
public class EventParam {
    public String logTag;
    public String logDesc;
    public Map<String, String> logDetails;
}
