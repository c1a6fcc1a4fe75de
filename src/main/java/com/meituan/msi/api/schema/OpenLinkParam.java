package com.meituan.msi.api.schema;

import com.meituan.msi.annotations.MsiSupport;

/** Link to open, answered by the app's implementation. */
@MsiSupport
public class OpenLinkParam {

}
