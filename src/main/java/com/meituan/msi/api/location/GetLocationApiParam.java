package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;

/** Location request, answered by the app's location implementation. */
@MsiSupport
public class GetLocationApiParam {

}
