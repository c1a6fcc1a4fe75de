/*
 * Query request identifying a printer by its required puid, with an optional type.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class QueryParams {
    @MsiParamChecker(required = true)
    public String puid;
    public String type;
}
