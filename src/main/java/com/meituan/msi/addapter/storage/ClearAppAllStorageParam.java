package com.meituan.msi.addapter.storage;

import com.meituan.msi.annotations.MsiSupport;

/** Request to clear the app's storage. */
@MsiSupport
public class ClearAppAllStorageParam {

}
