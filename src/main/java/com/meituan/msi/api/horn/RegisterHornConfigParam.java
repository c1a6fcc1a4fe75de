package com.meituan.msi.api.horn;

import com.meituan.msi.annotations.MsiSupport;

/** Horn config type to subscribe to, with query params. */
@MsiSupport
public class RegisterHornConfigParam {
    public String type;
    public Object params;
}
