package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;

/** Cached location, answered by the app's location implementation. */
@MsiSupport
public class GetCacheLocationResponse {

}
