package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;

/** Current location, answered by the app's location implementation. */
@MsiSupport
public class GetLocationResponse {

}
