/*
 * Helpers for the login flow: a local check that the stored client belongs to this component, two
 * builders that serialise a login result into the same JSON keys, and a router that opens the next
 * login screen. startLoginActivity passes its data string unchanged to whichever activity it picks
 * from the renewal flag on LoginSession and then the login pattern in AppInfo.
 */
package com.meituan.ssologin.utils.business;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.LoginSession;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.activity.RenewalSsoActivity;
import com.meituan.ssologin.view.activity.VerifyAccountAndPhoneActivity;
import com.meituan.ssologin.view.activity.VerifySMSAndPhoneActivity;

import org.json.JSONObject;

public class LoginUtils {

	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		com.meituan.android.paladin.PaladinFacade.recordId(449713702482044242L);
	}

	/**
	 * 是否是组件自身的登录状态。不检查网络，也不调用获取token的接口
	 */

	public static boolean isDxClientLoggedIn() {
		// When PatchProxy reports a redirect, the result comes from accessDispatch and the local
		// check is skipped; otherwise it is true only if client info exists and its id equals
		// AppInfo's dx client id, with no network or token call.
		if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 6038675)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{}, null,
					changeQuickRedirect, 6038675);
		}
		//必须是当前组件自身的登陆状态
		return LoginManager.getInstance().getClientInfo() != null && AppInfo.getInstance().getDxClientId().equals(LoginManager.getInstance().getClientInfo().getClientId());
	}

	public static String buildLoginDataJson(LoginResponse.Data data) {
		if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 9798344)) {
			return (String) PatchProxy.accessDispatch(new Object[]{data}, null,
					changeQuickRedirect, 9798344);
		}
		// Uses the same keys as buildLoginJson, so both builders give one JSON layout for a login
		// result.
		JSONObject json = new JSONObject();
		try {
			json.put("ssoid", data.getSsoid());
			json.put("", data.getTgc());
			json.put("tgcCookieExpireTime", data.getTgcCookieExpireTime());
			json.put("tgcCookieName", data.getTgcCookieName());
			json.put("account", data.getAccount());
			json.put("firstLoginType", data.getFirstLoginType());
			json.put("ssoIdExpireTime", data.getSsoIdExpireTime());
		} catch (Exception e) {
			// A null data argument makes the first getter throw inside the try, so the result is
			// then {}; any other failure keeps only the keys put before it.
			LogUtils2.logException(e);
		}
		return json.toString();
	}


	public static String buildLoginJson(String ssoid, String tgc,
										int tgcCookieExpireTime, String tgcCookieName,
										String account, String firstLoginType, long ssoIdExpireTime) {
		if (PatchProxy.isSupport(new Object[]{ssoid, tgc, new Integer(tgcCookieExpireTime), tgcCookieName, account, firstLoginType, new Long(ssoIdExpireTime)}, null, changeQuickRedirect, 8941343)) {
			return (String) PatchProxy.accessDispatch(new Object[]{ssoid, tgc, new Integer(tgcCookieExpireTime), tgcCookieName, account, firstLoginType, new Long(ssoIdExpireTime)}, null,
					changeQuickRedirect, 8941343);
		}
		JSONObject json = new JSONObject();
		try {
			// Android's JSONObject.put with a null value removes the key, so null strings are left
			// out rather than written as null.
			json.put("ssoid", ssoid);
			json.put("", tgc);
			json.put("tgcCookieExpireTime", tgcCookieExpireTime);
			json.put("tgcCookieName", tgcCookieName);
			json.put("account", account);
			json.put("firstLoginType", firstLoginType);
			// The expiry times go in as an int and a long, so they appear as JSON numbers, not
			// strings.
			json.put("ssoIdExpireTime", ssoIdExpireTime);
		} catch (Exception e) {
			LogUtils2.logException(e);
		}
		return json.toString();
	}

	public static void startLoginActivity(final Activity activity, String data) {
		if (PatchProxy.isSupport(new Object[]{activity, data}, null, changeQuickRedirect, 14226658)) {
			PatchProxy.accessDispatch(new Object[]{activity, data}, null,
					changeQuickRedirect, 14226658);
			return;
		}
		LogUtils2.logWithActivity(activity, "startActivity ========");
		// Renewal mode wins over the login pattern; pattern 1 goes to JTLoginActivity, pattern 2
		// to one of two verify screens chosen by SMS mode, and any other pattern launches nothing.
		if (LoginSession.getInstance().isRenewalMode()) {
			RenewalSsoActivity.launch(activity, data);
		} else if (1 == AppInfo.getInstance().getLoginPattern()) {
			JTLoginActivity.startWithLoginResult(activity, data);
		} else if (2 == AppInfo.getInstance().getLoginPattern()) {
			if (LoginManager.getInstance().isSmsVerifyMode()) {
				VerifySMSAndPhoneActivity.startForLoginSuccess(activity, data);
			} else {
				VerifyAccountAndPhoneActivity.launchWithLoginResult(activity, data);
			}
		}

	}

}
