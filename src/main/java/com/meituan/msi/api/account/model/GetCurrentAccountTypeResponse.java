package com.meituan.msi.api.account.model;

import com.meituan.msi.annotations.MsiSupport;

/** Account type of the current user, answered by the app's implementation. */
@MsiSupport
public class GetCurrentAccountTypeResponse {

}
