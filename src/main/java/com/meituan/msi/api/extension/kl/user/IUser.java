/*
 * Defines the kl-scoped setUserInfo API as an abstract base. msiSetUserInfo hands the request to
 * the subclass's doSetUserInfo with a callback. That callback forwards success to
 * context.onSuccess, and forwards failure codes and messages to context.onError.
 */
package com.meituan.msi.api.extension.kl.user;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IUser implements IMsiCustomApi{
	public static ChangeQuickRedirect changeQuickRedirect;

	@MsiApiMethod(name = "setUserInfo", request = SetUserInfoParam.class, scope = "kl")
	public void msiSetUserInfo(SetUserInfoParam param, final ApiContext context){
		Object[] args = {param, context};
		ChangeQuickRedirect redirect = IUser.changeQuickRedirect;
		// When PatchProxy supports this call on changeQuickRedirect, the call is dispatched there
		// and the body below is skipped.
		if (PatchProxy.isSupport(args, this, redirect, 6357891)) {
			PatchProxy.accessDispatch(args, this, redirect, 6357891);
			return;
		}
		// The callback is the only route back to the caller, so an implementation that never
		// invokes it leaves the request unanswered.
		doSetUserInfo(context, param, new ApiCallback2<EmptyResponse>() {
			@Override
			public void onSuccess(EmptyResponse data) {
				context.onSuccess(data);
			}

			@Override
			public void onFail(int code, String msg) {
				context.onError(code, msg);
			}
		});
	}


	public abstract void doSetUserInfo(ApiContext context, SetUserInfoParam param, ApiCallback2<EmptyResponse> callback);

}
