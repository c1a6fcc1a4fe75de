package com.meituan.msi.api.horn;

import com.meituan.msi.annotations.MsiSupport;

/** Horn config type to read, with query params. */
@MsiSupport
public class GetHornCacheParam {
    public String type;
    public Object params;
}
