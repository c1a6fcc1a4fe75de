package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;

/** Cached-location request, answered by the app's location implementation. */
@MsiSupport
public class GetCacheLocationParam {

}
