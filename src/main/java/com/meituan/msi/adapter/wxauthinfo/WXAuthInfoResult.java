package com.meituan.msi.adapter.wxauthinfo;

import com.meituan.msi.annotations.MsiSupport;

/** WeChat auth info, answered by the app's implementation. */
@MsiSupport
public class WXAuthInfoResult {

}
