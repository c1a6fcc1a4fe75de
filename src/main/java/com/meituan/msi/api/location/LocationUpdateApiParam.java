package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;

/** Continuous location request, answered by the app's implementation. */
@MsiSupport
public class LocationUpdateApiParam {

}
