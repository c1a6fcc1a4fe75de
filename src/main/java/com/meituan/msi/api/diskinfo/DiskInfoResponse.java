package com.meituan.msi.api.diskinfo;

import com.meituan.msi.annotations.MsiSupport;

/** Disk space of the device, answered by the app's implementation. */
@MsiSupport
public class DiskInfoResponse {

}
