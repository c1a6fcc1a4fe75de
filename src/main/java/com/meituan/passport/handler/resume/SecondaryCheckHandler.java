/*
 * Recovers login failures that need a second identity check by showing IdentifyFragment and
 * resuming with the stream that fragment returns. onApiException picks the error codes and records
 * the failure through reportLoginFailure. It then calls showSecondaryCheck, which parses the
 * error's JSON data, fills a Bundle from that data and from the fields set by the chosen
 * constructor, and attaches the fragment either without a container or into the page's identify
 * container. The constructors differ only in which fields they fill, and fields they skip stay
 * null. Unhandled codes are re-emitted as errors.
 */
package com.meituan.passport.handler.resume;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportHostActivity;
import com.meituan.passport.IdentifyFragment;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.converter.ResponseConverter;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.SecondaryCheckConfirmData;
import com.meituan.passport.pojo.SecondaryCheckData;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.YodaSafeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class SecondaryCheckHandler extends AbstractResumeHandler<User>{
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mobile;
    public String countryCode;
    public String loginType;
    public ResponseConverter converter;
    public String accessToken;
    public String extraToken;
    public String operator;
    public String action;
    public String appId;
    /**
     * False only for the three-argument constructor; then the first two handled codes end the
     * stream empty instead of showing the check.
     */
    public boolean resumable;

    static {
        PaladinFacade.recordId(-6119570726052054760L);
    }

    /**
     * Mobile and country code are read from the provider once, through YodaSafeUtils, and stored
     * as strings at construction.
     */
    public SecondaryCheckHandler(FragmentActivity activity, ClickAction3<Mobile> provider, String loginType, ResponseConverter converter, String action) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, provider, loginType, converter, action}, this, changeQuickRedirect, 15967331)) {
            PatchProxy.accessDispatch(new Object[]{activity, provider, loginType, converter, action}, this, changeQuickRedirect, 15967331);
            return;
        }
        resumable = true;
        mobile = YodaSafeUtils.getMobileNumber(provider);
        countryCode = YodaSafeUtils.getCountryCode(provider);
        this.loginType = loginType;
        this.converter = converter;
        this.action = action;
    }

    public SecondaryCheckHandler(FragmentActivity activity, String mobile, String countryCode, String loginType, ResponseConverter converter, String action) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, mobile, countryCode, loginType, converter, action}, this, changeQuickRedirect, 4058353)) {
            PatchProxy.accessDispatch(new Object[]{activity, mobile, countryCode, loginType, converter, action}, this, changeQuickRedirect, 4058353);
            return;
        }
        resumable = true;
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.loginType = loginType;
        this.converter = converter;
        this.action = action;
    }

    public SecondaryCheckHandler(FragmentActivity activity, String mobile, String countryCode, String loginType, String accessToken, String appId, ResponseConverter converter, String action) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, mobile, countryCode, loginType, accessToken, appId, converter, action}, this, changeQuickRedirect, 6657199)) {
            PatchProxy.accessDispatch(new Object[]{activity, mobile, countryCode, loginType, accessToken, appId, converter, action}, this, changeQuickRedirect, 6657199);
            return;
        }
        resumable = true;
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.appId = appId;
        this.converter = converter;
        this.action = action;
    }

    public SecondaryCheckHandler(FragmentActivity activity, String mobile, String countryCode, String loginType, String accessToken, String extraToken, String operator, String appId, ResponseConverter converter, String action) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, mobile, countryCode, loginType, accessToken, extraToken, operator, appId, converter, action}, this, changeQuickRedirect, 6121667)) {
            PatchProxy.accessDispatch(new Object[]{activity, mobile, countryCode, loginType, accessToken, extraToken, operator, appId, converter, action}, this, changeQuickRedirect, 6121667);
            return;
        }
        resumable = true;
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.extraToken = extraToken;
        this.operator = operator;
        this.appId = appId;
        this.converter = converter;
        this.action = action;
    }

    /**
     * Leaves mobile, country code, tokens, operator and appId null, so the check bundle gets no
     * mobile or country code entries and null values for the rest.
     */
    public SecondaryCheckHandler(FragmentActivity activity, String loginType, ResponseConverter converter, String action) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, loginType, converter, action}, this, changeQuickRedirect, 9961658)) {
            PatchProxy.accessDispatch(new Object[]{activity, loginType, converter, action}, this, changeQuickRedirect, 9961658);
            return;
        }
        resumable = true;
        this.loginType = loginType;
        this.converter = converter;
        this.action = action;
    }

    /**
     * Sets no converter, so if code 101285 arrives, which ignores resumable, the fragment is given
     * a null converter.
     */
    public SecondaryCheckHandler(FragmentActivity activity, String action, String loginType) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, action, loginType}, this, changeQuickRedirect, 12924451)) {
            PatchProxy.accessDispatch(new Object[]{activity, action, loginType}, this, changeQuickRedirect, 12924451);
            return;
        }
        resumable = false;
        this.action = action;
        this.loginType = loginType;
    }

    @Override
    public Observable<User> onApiException(ApiException e, FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{e, activity}, this, changeQuickRedirect, 2559307)) {
            return (Observable<User>)PatchProxy.accessDispatch(new Object[]{e, activity}, this, changeQuickRedirect, 2559307);
        }
        switch (e.code) {
            case 101159:
            case 101320:
                // The recommend switch and the failure report run before the resumable and
                // activity checks, so they happen even when the stream ends empty or with the
                // error.
                RecommendLoginHelper.getInstance().setRecommendSwitch(true);
                reportLoginFailure(e, activity);
                if (!resumable) {
                    // Observable.empty completes without a User and without an error, so the
                    // subscriber sees neither success nor failure.
                    return Observable.empty();
                }
                if (activity != null && !activity.isFinishing()) {
                    return showSecondaryCheck(e, activity);
                }
                // Reached when the activity is finishing; leaving the switch re-emits the original
                // error.
                break;
            case 101285:
                RecommendLoginHelper.getInstance().setRecommendSwitch(true);
                reportLoginFailure(e, activity);
                // Unlike the cases above, this one ignores resumable and the finishing check.
                return showSecondaryCheck(e, activity);
        }
        return Observable.error(e);
    }

    public final Observable<User> showSecondaryCheck(ApiException e, FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{e, activity}, this, changeQuickRedirect, 11858001)) {
            return (Observable<User>)PatchProxy.accessDispatch(new Object[]{e, activity}, this, changeQuickRedirect, 11858001);
        }
        IdentifyFragment fragment = new IdentifyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_code", e.code);
        bundle.putString("bundle_key_exception_msg", e.getMessage());
        if (e.code == 101159 || e.code == 101320) {
            // Empty when the error has no data, so the field reads below give defaults.
            SecondaryCheckData data = parseCheckData(e);
            if (data == null) {
                data = new SecondaryCheckData();
            }
            // Added only when non-empty, so the fragment finds no key rather than an empty string.
            if (!TextUtils.isEmpty(mobile)) {
                bundle.putString("mobile", mobile);
            }
            if (!TextUtils.isEmpty(countryCode)) {
                bundle.putString("bundle_key_country_code", countryCode);
            }

            bundle.putString("bundle_key_avatar", data.avatar);
            bundle.putString("bundle_key_username", data.userName);
            // Values that only some constructors set, such as accessToken, extraToken, operator
            // and appId, are put even when null.
            bundle.putString("bundle_key_login_type", loginType);
            bundle.putString("bundle_key_user_ticket", data.userTicket);
            bundle.putString("bundle_key_accessToken", accessToken);
            bundle.putString("bundle_key_extra_token", extraToken);
            bundle.putString("bundle_key_operator", operator);
            bundle.putString("bundle_key_appid_param", appId);
            bundle.putString("bundle_key_action", action);
            bundle.putBoolean("bundle_key_is_system_username", data.systemUsername);
            bundle.putString("bundle_key_mask_mobile", data.maskMobile);
            bundle.putString("bundle_key_real_name", data.realName);
            bundle.putString("bundle_key_reg_time", data.regTime);
        } else {
            // Empty when the error has no data, so the field reads below give defaults.
            SecondaryCheckConfirmData data = parseConfirmData(e);
            if (data == null) {
                data = new SecondaryCheckConfirmData();
            }
            bundle.putString("bundle_key_login_type", loginType);
            bundle.putString("secondaryRegisterMessage", data.secondaryRegisterMessage);
            bundle.putString("bundle_key_user_ticket", data.userTicket);
        }

        // Reported with loginType and the error code for every shown check, before the fragment is
        // attached.
        LoginReporter.reportSecondhandPhoneNum(loginType, "命中", e.code);
        fragment.setArguments(bundle);
        fragment.setConverter(converter);
        // Shown as a dialog unless it can be placed in the login or bind-phone page's container
        if ((YodaSafeUtils.getAppDisplayType() == 3
                    || !(activity instanceof LoginActivity))
                && !(activity instanceof BindPhoneActivity)) {
            // Example: a LoginActivity with display type 3, or any activity that is neither login
            // nor bind-phone, takes this branch. commitAllowingStateLoss lets the add go through
            // even after the activity's state was saved.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "identify").commitAllowingStateLoss();
        } else {
            // Example: a LoginActivity with another display type, or any BindPhoneActivity,
            // whatever the type, ends up here, in the identify container under the same tag.
            activity.getSupportFragmentManager().beginTransaction().c(R.id.fragment_container_identify, fragment, "identify").h();
        }
        // The caller's User comes only from what IdentifyFragment emits on this stream.
        return fragment.asObservable();
    }

    /**
     * Returns null when the exception or its data string is null or empty, an empty object when
     * parsing throws, and the mapped object otherwise; showSecondaryCheck replaces null with an
     * empty object.
     */
    public final SecondaryCheckConfirmData parseConfirmData(ApiException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 14535028)) {
            return (SecondaryCheckConfirmData) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 14535028);
        }
        SecondaryCheckConfirmData data = null;
        if (e != null && !TextUtils.isEmpty(e.data)) {
            try {
                // Parsed to a tree first and then mapped, so malformed JSON throws here and lands
                // in the catch.
                JsonElement element = new JsonParser().parse(e.data);
                data = new Gson().fromJson(element, SecondaryCheckConfirmData.class);
            } catch (Exception exp) {
                data = new SecondaryCheckConfirmData();
            }
        }
        return data;
    }

    /**
     * Same null and failure rules as parseConfirmData, but Gson reads the string straight into
     * SecondaryCheckData.
     */
    public final SecondaryCheckData parseCheckData(ApiException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 637357)) {
            return (SecondaryCheckData) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 637357);
        }
        SecondaryCheckData data = null;
        if (e != null && !TextUtils.isEmpty(e.data)) {

            try {
                data = new Gson().fromJson(e.data, SecondaryCheckData.class);
            } catch (Exception exp) {
                data = new SecondaryCheckData();
            }
        }
        return data;
    }

    /**
     * Called from onApiException for every handled code, before any decision about resuming.
     */
    public final void reportLoginFailure(ApiException e, FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{e, activity}, this, changeQuickRedirect, 6237702)) {
            PatchProxy.accessDispatch(new Object[]{e, activity}, this, changeQuickRedirect, 6237702);
            return;
        }
        PassportTracker.getInstance().trackErrorCode(activity, e.code, loginType, action);
        // Login status is recorded with the fixed value 1, not the error code passed to the other
        // two calls.
        PassportTracker.getInstance().trackLoginStatus(activity, loginType, action, 1);
        // The failure event is skipped for a PassportHostActivity and for a null activity; the two
        // calls above run in every case.
        if (activity != null && !(activity instanceof PassportHostActivity)) {
            PassportTracker.getInstance().trackFailure(activity, loginType, action, e.code);
        }
    }
}
