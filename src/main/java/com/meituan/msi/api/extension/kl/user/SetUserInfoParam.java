/*
 * Request bean for setUserInfo. MsiParamChecker marks userId as required, while userName and
 * extraInfo are optional.
 */
package com.meituan.msi.api.extension.kl.user;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SetUserInfoParam {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 用户 ID
	 */
	@MsiParamChecker(required = true)
	public long userId;
	/**
	 * 用户名字
	 */
	public String userName;

	/**
	 * Typed as Object, so its shape is left to the handler.
	 */
	public Object extraInfo;

	static {
		PaladinFacade.recordId(-3591087628401090814L);
	}

}
