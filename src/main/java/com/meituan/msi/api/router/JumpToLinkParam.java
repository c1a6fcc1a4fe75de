package com.meituan.msi.api.router;

import com.meituan.msi.annotations.MsiSupport;

/** Link to jump to, answered by the app's implementation. */
@MsiSupport
public class JumpToLinkParam {

}
