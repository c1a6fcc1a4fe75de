/*
 * Opens the forgot-password web page in CommonWebViewActivity, with its URL built from the
 * configured SSO base URL plus a fixed relative path. openForgetPassword records a click
 * statistic, appends the client id and login name, adds mobile details when a positive type and
 * login data are given, logs the final URL and launches it.
 */
package com.meituan.ssologin.utils.business;

import android.app.Activity;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.ServerConfigHolder;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.StatisticsHelper;
import com.meituan.ssologin.view.activity.CommonWebViewActivity;

public class ForgetPasswordHelper {

	public static ChangeQuickRedirect changeQuickRedirect;

	public static String forgetPasswordPath;

	static {
		com.meituan.android.paladin.PaladinFacade.recordId(2056472874501362165L);
		// Joined directly onto getSsoUrl with no separator, so the base URL must already end with
		// a slash.
		forgetPasswordPath = "dc/pass/forget/verify-mobile";
	}

	public static void openForgetPassword(Activity activity, String username, int type, LoginResponse.Data data) {
		if (PatchProxy.isSupport(new Object[]{activity, username, new Integer(type), data}, null, changeQuickRedirect, 372475)) {
			PatchProxy.accessDispatch(new Object[]{activity, username, new Integer(type), data}, null,
					changeQuickRedirect, 372475);
			return;
		}

		StatisticsHelper.writeModelClick3(activity, "","", StatisticsHelper.getCommonParams());
		// buildUpon keeps any query already on the base URL and adds these parameters after it;
		// appendQueryParameter encodes each value.
		Uri.Builder builder = Uri.parse(buildForgetPasswordUrl()).buildUpon();
		builder.appendQueryParameter("", "android");
		builder.appendQueryParameter("client_id", LoginManager.getInstance().getClientInfo().getClientId());
		builder.appendQueryParameter("loginName", username);

		// 携带手机号信息
		if (type > 0 && data != null) {
			// Reached only when type is positive and data is non-null; a zero or negative type
			// sends no mobile details even when data is present.
			builder.appendQueryParameter("type", data.getType());
			builder.appendQueryParameter("mobile", data.getMobile());
			builder.appendQueryParameter("interCode", data.getInterCode());
		}

		LogUtils2.logWithActivity(activity, "forgetPassword url: " + builder.build().toString());

		CommonWebViewActivity.launch(activity, builder.build().toString());

	}


	public static String buildForgetPasswordUrl() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4440008)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null,
					changeQuickRedirect, 4440008);
		}

		String path = ServerConfigHolder.getConfig().getSsoUrl()
				+ forgetPasswordPath;
		return path;
	}

}
