package com.meituan.msi.addapter.poilocation;

import com.meituan.msi.annotations.MsiSupport;

/** POI to show, answered by the app's implementation. */
@MsiSupport
public class OpenPOILocationParam {

}
