package com.meituan.msi.adapter.mtlogin;

import com.meituan.msi.annotations.MsiSupport;

/** Logged-in user info, answered by the app's implementation. */
@MsiSupport
public class MtUserInfoResponse {

}
