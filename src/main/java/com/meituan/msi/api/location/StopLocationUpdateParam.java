package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;

/** Stop of continuous location, answered by the app's implementation. */
@MsiSupport
public class StopLocationUpdateParam {

}
